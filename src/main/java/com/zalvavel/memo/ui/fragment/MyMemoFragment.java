/*
 * Shows the signed-in user's own memo timeline in a pull-to-refresh list, topped by a profile
 * header filled from the locally stored user info. onCreateView inflates the layout and opens a
 * cancelable loading dialog. onActivityCreated then wires the share button, header and list, and
 * requests the first page; the reply dismisses the dialog. Pull-to-refresh reloads from index 0
 * and replaces the shared MyMemos list, while load-more appends starting at that list's current
 * size, so both paths depend on MyMemos holding every item shown. A short sound plays on each
 * refresh, and its SoundPool is released in onDestroyView.
 */
package com.zalvavel.memo.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFMemo;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.PersonalMemoAdapter;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.DialogShare;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.customview.xlist.XListView.IXListViewListener;
import com.zalvavel.memo.ui.group.GroupListActivity;
import com.zalvavel.memo.ui.group.GroupMoreUsersActivity;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMemoFragment extends Fragment implements OnClickListener{
	private ImageButton btnBack;
	private Button btnEdit;
	private LinearLayout llXiaolu;
	private CustomProgress cp;
	private XListView lvPersonal;
	private View view;
	private RelativeLayout rlMoreGroup;
	private TextView tvPerson;
	private LinearLayout personalHeader;
	HFTimeLineItemSuperMemo memo;
	private TextView tvGuanList;
	private TextView tvFansList;
	private TextView tvGuanZhu;
	private TextView tvShare;
	private SoundPool soundPool;
	/**
	 * Text the list shows as its last refresh time; each refresh reply shows the stored value
	 * first and then stores the current time, so the label always names the previous refresh.
	 */
	private String refreshTime;
	/**
	 * Read once when the fragment is constructed; the header and every request below use this
	 * user's UID.
	 */
	HFUserInfo userInfo = HFMyDataInLocal.GetInit().GetUserInfo();
	private List<HFMemo> list = null;
	/**
	 * Created by the first-page reply; the refresh reply creates it too if the first load failed
	 * and left it null.
	 */
	private PersonalMemoAdapter adapter ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_personal_center, container, false);

		// Cancelling only hides the dialog; the request keeps running, and its reply dismisses the
		// dialog again.
		cp = CustomProgress.show(getActivity(), "正在加载数据", true, new OnCancelListener() {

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

		// Looked up in the host activity's views, not the fragment's own view, so the activity
		// layout must contain this id and the placeholder id below.
		tvShare = (TextView) getActivity().findViewById(R.id.tv_share);
		tvShare.setVisibility(View.VISIBLE);
		tvShare.setOnClickListener(shareListener);

		llXiaolu = (LinearLayout) getActivity().findViewById(R.id.llxiaolu);
		// The empty placeholder stays hidden until a reply is empty or fails.
		llXiaolu.setVisibility(View.INVISIBLE);
		
		// Inflated without a parent, which is why list layout params are set on it before it is
		// added to the list.
		personalHeader = (LinearLayout) this.getActivity().getLayoutInflater().inflate(R.layout.personal_center_header, null);

		rlMoreGroup = (RelativeLayout)personalHeader.findViewById(R.id.rl_more_group_mymemofragment);
		rlMoreGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyMemoFragment.this.getActivity(),
						GroupListActivity.class);
				intent.putExtra("USER_ID", userInfo.GetUID());
				HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid();
				HFMyDataInLocal.GetInit().GetLogInfo().GetUserToken();
				startActivity(intent);
			}
		});

		tvGuanZhu = (TextView) personalHeader.findViewById(R.id.tv_guanzhu);
		tvGuanZhu.setVisibility(View.GONE);
		tvGuanList = (TextView) personalHeader.findViewById(R.id.tv_guanzhuderen);
		tvGuanList.setOnClickListener(this);
		tvFansList = (TextView) personalHeader.findViewById(R.id.tv_fensi);
		tvFansList.setOnClickListener(this);

		// The reply writes into tvGuanList, so this call must come after that view is assigned
		// above.
		getFollowNum();
		// A pool of up to 10 streams on the system stream; the refresh handler plays ID 1 for the
		// sample loaded on the next line.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
		soundPool.load(getActivity(), R.raw.hf_info_0213, 1);
    // Seeds the refresh label, so the first pull shows the time the fragment was set up.
    Date date = new Date();
		DateFormat format = new SimpleDateFormat("HH:mm:ss");
		refreshTime = format.format(date);
		lvPersonal = (XListView)getActivity().findViewById(R.id.lv_personal);
		lvPersonal.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Full volume on both channels, priority 0, no loop, normal rate.
				soundPool.play(1, 1, 1, 0, 0, 1);

				// A refresh always asks for the first page; the page size comes from HFCommon.
				int startIndex = 0;
				MyData.GetInit().getTimeLineItemByUser(userInfo.GetUID(), startIndex, HFCommon.GetInit().GetLinesCount(),
						new ResponseCallBack(){
							@Override
							public void GetTimeLineItemListByUser(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
								super.GetTimeLineItemListByUser(msg, timeLineItemListResult);
								lvPersonal.setRefreshTime(refreshTime);
								if(msg.GetSucceeded())
								{
									// Clearing and refilling resets the count that load-more
									// starts from; with a page size of 10, the next load-more asks
									// from index 10.
									MyMemos.GetInit().getMySuperMemoslist().clear();
									MyMemos.GetInit().getMySuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
									if (adapter == null) {
										adapter = new PersonalMemoAdapter(getActivity(), MyMemos.GetInit().getMySuperMemoslist());
										lvPersonal.setAdapter(adapter);
									}
									// After a refresh the adapter holds the reply's own list, not
									// the MyMemos list; load-more points it back at MyMemos.
									adapter.setItems(timeLineItemListResult.getHfTimeLineItemList());
									adapter.notifyDataSetChanged();
									lvPersonal.stopRefresh();
									// Reset first, so the placeholder shows only when this page is
									// empty.
									llXiaolu.setVisibility(View.INVISIBLE);
									if (timeLineItemListResult.getHfTimeLineItemList().size() ==  0){
										llXiaolu.setVisibility(View.VISIBLE);

									}
								}
								else{
									llXiaolu.setVisibility(View.VISIBLE);
									lvPersonal.stopRefresh();

								}
								// Taken after the reply and shown on the next pull.
								Date date = new Date();
								DateFormat format = new SimpleDateFormat("HH:mm:ss");
								refreshTime = format.format(date);

							}
						});

			}

			@Override
			public void onLoadMore() {
				// Continues after the items already held; with 20 loaded, the next page is
				// requested from index 20.
				int startIndex = MyMemos.GetInit().getMySuperMemoslist().size();
				MyData.GetInit().getTimeLineItemByUser(userInfo.GetUID(), startIndex, HFCommon.GetInit().GetLinesCount(),
						new ResponseCallBack(){
							@Override
							public void GetTimeLineItemListByUser(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
								super.GetTimeLineItemListByUser(msg, timeLineItemListResult);
								if(msg.GetSucceeded())
								{
									MyMemos.GetInit().getMySuperMemoslist().addAll(timeLineItemListResult.getHfTimeLineItemList());
									// The adapter is given the whole shared list, so it shows
									// every page loaded so far.
									adapter.setItems(MyMemos.GetInit().getMySuperMemoslist());
									adapter.notifyDataSetChanged();
									// Called on both outcomes so the footer stops its loading
									// state.
									lvPersonal.stopLoadMore();
								}
								else{
									lvPersonal.stopLoadMore();
								}
							}
						});

			}
		});
		lvPersonal.setPullLoadEnable(true);
		lvPersonal.setPullRefreshEnable(true);
		lvPersonal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has the refresh header and the personal header before the first item
				HFTimeLineItemSuperMemo memo = (HFTimeLineItemSuperMemo) adapter.getItems().get(position-2);
				// The tapped memo is serialized into the bundle under the key "memo".
				Intent intent = new Intent(MyMemoFragment.this.getActivity(), MemoDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", memo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		CircleImageView civHead = (CircleImageView)personalHeader.findViewById(R.id.civ_head);
		TextView tvNickName = (TextView) personalHeader.findViewById(R.id.tv_NickName);
		TextView tvDescribe = (TextView)personalHeader.findViewById(R.id.tv_describe);
		ImageView imageView = (ImageView) personalHeader.findViewById(R.id.iv_pgender);
		tvNickName.setText(userInfo.GetNickName());
		tvDescribe.setText(userInfo.GetDescribe());
		String strUrl = userInfo.GetHeadImgUrl(132);
		DisplayImageOptions options = null;
		ImageLoader.getInstance().displayImage(strUrl, civHead,options);

		// A value of 1 selects the male icon; every other value gets the female icon.
		if (userInfo.GetSex() == 1){
			imageView.setBackgroundResource(R.drawable.zhitiaoxiangqing_man);
		}else {
			imageView.setBackgroundResource(R.drawable.zhitiaoxiangqing_woman);
		}

		// The header is a list child, so it needs AbsListView layout params; it was inflated
		// without a parent and has none.
		personalHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added as a non-selectable header; it still takes a list position, which the item-click
		// offset of 2 accounts for.
		lvPersonal.addHeaderView(personalHeader, null, false);


		int startIndex = 0;

		//获取列表
		MyData.GetInit().getTimeLineItemByUser(userInfo.GetUID(), startIndex, HFCommon.GetInit().GetLinesCount(),
				new ResponseCallBack(){
					@Override
					public void GetTimeLineItemListByUser(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
						super.GetTimeLineItemListByUser(msg, timeLineItemListResult);
						if(msg.GetSucceeded())
						{
							// The dialog is dismissed on both outcomes.
							cp.dismiss();
							// MyMemos and the new adapter both receive the list from the reply, so
							// later load-more appends reach the adapter as well.
							MyMemos.GetInit().setMySuperMemoslist(timeLineItemListResult.getHfTimeLineItemList());
							adapter = new PersonalMemoAdapter(getActivity(),timeLineItemListResult.getHfTimeLineItemList());
							lvPersonal.setAdapter(adapter);

							if (timeLineItemListResult.getHfTimeLineItemList().size() ==  0){
								llXiaolu.setVisibility(View.VISIBLE);
							}
						}
						else{
							cp.dismiss();
							llXiaolu.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Released with the view; onActivityCreated builds a new pool when the view is created
		// again.
		soundPool.release();
	}

	@Override
	public void onClick(View v) {
		// Only the following label has a case here; the fans label also uses this listener, but
		// its clicks reach the default and do nothing.
		switch (v.getId()) {
			case R.id.tv_guanzhuderen:{

				// The list screen opens only after the follow list arrives successfully; on
				// failure nothing happens.
				MyData.GetInit().getFollowersList(userInfo.GetUID(), new ResponseCallBack(){
					@Override
					public void getFollowersList(HFResultMsg msg, HFResultUsersList hfResultUsersList){

						super.getFollowersList(msg, hfResultUsersList);
						if (msg.GetSucceeded()){
							Intent intent = new Intent(MyMemoFragment.this.getActivity(),GroupMoreUsersActivity.class);
							Bundle bundle=new Bundle();
							// The result is passed under "list", with "type" set to "Follow" for
							// the receiving screen.
							bundle.putSerializable("list", hfResultUsersList);
							intent.putExtra("type", "Follow");
							intent.putExtras(bundle);

							startActivity(intent);
						}
					}
				});
			}

			default:
				break;
		}

	}
	/**
	 * Fills the following label as "关注 N人"; on failure the label keeps its layout text.
	 */
	private void getFollowNum(){
		MyData.GetInit().getFollowNumber(userInfo.GetUID(), new ResponseCallBack() {
			@Override
			public void getFollowNum(HFResultMsg msg, String num) {
				super.getFollowNum(msg, num);
				if(msg.GetSucceeded()) {
					tvGuanList.setText("关注 "+num+"人");
				}
			}
		});
	}
	private View.OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the share dialog with the activity's window manager and a null third argument.
			DialogShare.Creat(getActivity(), getActivity().getWindowManager(), null);
		}
	};
}
