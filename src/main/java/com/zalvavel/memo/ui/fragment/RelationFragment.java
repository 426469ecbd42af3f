/*
 * Shows the signed-in user's groups and relations in one pull-to-refresh list, and opens a group
 * or a person's page when a row is tapped. The data arrives through two chained server calls. The
 * group list is requested first, and only when that succeeds are the relations requested and
 * appended. Both the first load in onActivityCreated and onRefresh fill the shared
 * relationsAndGroupsList, which the RelationAndGroupAdapter displays. A marker object is placed
 * before each section, and another marker stands in for a section that comes back empty.
 */
package com.zalvavel.memo.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.GroupListAdapter;
import com.zalvavel.memo.ui.adapter.RelationAndGroupAdapter;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.group.GroupMemoActivity;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RelationFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private XListView xlvGroupList;
	private LinearLayout llXiaolu;
	private CustomProgress cp;
	private GroupListAdapter adapter;
	private RelationAndGroupAdapter radapter;
	/**
	 * Holds the refresh sound, which is loaded once in onActivityCreated and released in
	 * onDestroy.
	 */
	private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,
			5);
	/**
	 * Mixed row list in a fixed order: Groups marker, then the groups or a NoGroups marker, then a
	 * Relations marker, then the relations or a NoRelations marker. For example, two groups and no
	 * relations give [Groups, g1, g2, Relations, NoRelations].
	 */
	private ArrayList<Object> relationsAndGroupsList;
	private View view;

	/**
	 * refreshTime starts as the time this fragment was constructed, so the first pull-to-refresh
	 * header shows that time.
	 */
	private Date refreshDate = new Date();
	private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	private String refreshTime = dateFormat.format(refreshDate);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_recommend_group, container,
				false);

		// The progress dialog stays up until the chained requests finish or one of them fails;
		// cancelling it only dismisses it and does not stop the requests.
		cp = CustomProgress.show(getActivity(), "正在加载数据", true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cp.dismiss();
					}
				});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		xlvGroupList = (XListView) view.findViewById(R.id.xlv_group_list);

		// Only pull-down refresh is enabled here; pulling up does not load more rows.
		xlvGroupList.setPullLoadEnable(false);
		xlvGroupList.setXListViewListener(this);

		soundPool.load(getActivity(), R.raw.hf_info_0213, 1);

		llXiaolu = (LinearLayout) getActivity().findViewById(R.id.llXiaoLu);

		// llXiaolu is looked up in the host activity, not in this fragment's view. It stays hidden
		// unless a request fails.
		llXiaolu.setVisibility(View.INVISIBLE);

		relationsAndGroupsList = new ArrayList<Object>();

		// The Groups marker is added before any request, so it is always the first row.
		final Groups groups = new Groups();
		relationsAndGroupsList.add(groups);

		MyData.GetInit().getGroupListByUserID(
				HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid(),
				new ResponseCallBack() {

					@Override
					public void getGroupListByUserIDHandler(
							HFResultMsg resultMsg,
							HFResultGroupList groupResultList) {
						super.getGroupListByUserIDHandler(resultMsg,
								groupResultList);

						if (resultMsg.GetSucceeded()) {

							// An empty group result is represented by a NoGroups row so the
							// section still has content. The Relations marker follows in both
							// branches, which keeps the relations after every group row.
							if (groupResultList.getListGroup().size() == 0) {
								final NoGroups nogroup = new NoGroups();
								relationsAndGroupsList.add(nogroup);
								final Relations relations = new Relations();
								relationsAndGroupsList.add(relations);
							} else {
								relationsAndGroupsList.addAll(groupResultList
										.getListGroup());

								final Relations relations = new Relations();
								relationsAndGroupsList.add(relations);
							}

							// The relation request is made only after the group rows have been
							// appended, so the relations always land after them in the list.
							MyData.GetInit().getRelationList(
									new ResponseCallBack() {
										public void GetRelationHandler(
												HFResultMsg resultMsg,
												HFHuanAndFouList networkList) {
											super.GetRelationHandler(resultMsg,
													networkList);
											if (resultMsg.GetSucceeded()) {
												if (networkList
														.getHuanAndFouList()
														.size() == 0) {
													final NoRelations norelation = new NoRelations();
													relationsAndGroupsList
															.add(norelation);
												} else {
													relationsAndGroupsList
															.addAll(networkList
																	.getHuanAndFouList());
												}
												// The adapter is built only when both requests have
												// succeeded; if either fails, no adapter is set and
												// llXiaolu is shown.
												radapter = new RelationAndGroupAdapter(
														relationsAndGroupsList,
														getActivity());
												xlvGroupList.setAdapter(radapter);
												cp.dismiss();
											} else {
												llXiaolu.setVisibility(View.VISIBLE);
												cp.dismiss();
											}
										};
									});

							if (groupResultList.getListGroup().size() == 0) {

							}
						} else {
							llXiaolu.setVisibility(View.VISIBLE);
							cp.dismiss();
						}
					}
				});
		xlvGroupList.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		soundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
		// The same list object is cleared and refilled, so an existing adapter that holds it sees
		// the new rows after setList and notifyDataSetChanged.
		relationsAndGroupsList.clear();
		final Groups groups = new Groups();
		relationsAndGroupsList.add(groups);

		MyData.GetInit().getGroupListByUserID(
				HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid(),
				new ResponseCallBack() {
					public void getGroupListByUserIDHandler(
							HFResultMsg resultMsg,
							HFResultGroupList groupResultList) {
						super.getGroupListByUserIDHandler(resultMsg,
								groupResultList);
						// The header shows the time of the previous refresh, and then refreshTime
						// is set to now for the next pull. A pull at 10:05 therefore displays the
						// earlier time and stores 10:05.
						xlvGroupList.setRefreshTime(refreshTime);
						Date date = new Date();
						DateFormat dateFormat = new SimpleDateFormat(
								"HH:mm:ss");
						refreshTime = dateFormat.format(date);
						if (resultMsg.GetSucceeded()) {

							if (groupResultList.getListGroup().size() == 0) {
								final NoGroups nogroup = new NoGroups();
								relationsAndGroupsList.add(nogroup);
								final Relations relations = new Relations();
								relationsAndGroupsList.add(relations);
							} else {
								relationsAndGroupsList.addAll(groupResultList
										.getListGroup());

								final Relations relations = new Relations();
								relationsAndGroupsList.add(relations);
							}

							MyData.GetInit().getRelationList(
									new ResponseCallBack() {
										public void GetRelationHandler(
												HFResultMsg resultMsg,
												HFHuanAndFouList networkList) {
											super.GetRelationHandler(resultMsg,
													networkList);
											if (resultMsg.GetSucceeded()) {
												if (networkList
														.getHuanAndFouList()
														.size() == 0) {
													final NoRelations norelation = new NoRelations();
													relationsAndGroupsList
															.add(norelation);
												} else {
													relationsAndGroupsList
															.addAll(networkList
																	.getHuanAndFouList());
												}
												// The adapter is created here if the first load
												// never produced one, for example because its
												// relation request failed.
												if (radapter == null) {
													radapter = new RelationAndGroupAdapter(
															relationsAndGroupsList,
															getActivity());
													xlvGroupList.setAdapter(radapter);
												}
												radapter.setList(relationsAndGroupsList);
												radapter.notifyDataSetChanged();
												// stopRefresh is called on each outcome of the
												// relation request, and also when the group request
												// fails, so the refresh header is always closed.
												xlvGroupList.stopRefresh();
											} else {
												xlvGroupList.stopRefresh();
											}
										};
									});
							// This runs as soon as the group request succeeds, before the relation
							// request has answered.
							llXiaolu.setVisibility(View.INVISIBLE);

							if (groupResultList.getListGroup().size() == 0) {

							}
						} else {
							xlvGroupList.stopRefresh();
						}
					}
				});

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The code treats position as one ahead of the adapter list index, so position - 1 selects
		// the row. Rows that are neither HFGroup nor HFHuaner (the markers) do nothing when
		// tapped.
		if (radapter.getList().get(position - 1) instanceof HFGroup) {
			Intent i = new Intent(getActivity(), GroupMemoActivity.class);
			i.putExtra("HFGROUP", (HFGroup) radapter.getList().get(position-1));
			startActivity(i);
		} else if (radapter.getList().get(position - 1) instanceof HFHuaner) {
			// The person page receives an HFTimeLineItemSuperMemo rather than the HFHuaner itself.
			// The person's nickname, UID, sex, head image URL and description are copied into its
			// creator fields and passed as the serializable extra "memo".
			HFTimeLineItemSuperMemo superMemo = new HFTimeLineItemSuperMemo();
			HFHuaner huaner = (HFHuaner) radapter.getList().get(position - 1);
			superMemo.setCreatorNickName(huaner.GetNickName());
			superMemo.setCreateUID(huaner.GetUID());
			superMemo.setCreatorSex(huaner.GetSex());
			superMemo.setCreatorHeadImgUrl(huaner.GetHeadImgUrl(2));
			superMemo.setDescription(huaner.GetDescribe());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("memo", superMemo);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), PersonalCenterActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Marker row types are told apart by their class within the mixed list. Each one carries its
	 * label text in type.
	 */
	public class Relations {
		String type = "我的关系";
	}

	public class Groups {
		String type = "我的群组";
	}

	public class NoGroups {
		String type = "没有群组";
	}

	public class NoRelations {
		String type = "没有关系";
	}
}
