/*
 * Profile screen for one user: shows a header with head image, nickname, sex and description, then
 * that user's memos in an XListView paged 20 at a time. With no "memo" extra it uses the locally
 * stored user's profile. For another user it also loads whether they are followed and shows a
 * follow/unfollow button. The shared uid drives every request, and each response updates the list,
 * the empty-state view, and the refresh and load footers.
 */
package com.zalvavel.memo.ui.setting;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.PersonalMemoAdapter;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.customview.xlist.XListView.IXListViewListener;
import com.zalvavel.memo.ui.group.GroupListActivity;
import com.zalvavel.memo.ui.group.GroupMoreUsersActivity;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人主页：某个用户的资料和纸条，别人的主页可以关注；没有传入"memo"时显示自己的主页
 */
public class PersonalCenterActivity extends StatActivity implements OnClickListener {
	/**
	 * Empty-state view, hidden until a response arrives and shown when no memos are loaded.
	 */
	private LinearLayout llXiaolu;
	private CustomProgress cp;
	private XListView lvPersonal;
	private TextView tvGuanList;
	private TextView tvGuanZhu;
	/**
	 * Time of the previous load, shown as the refresh time when the next first-page load finishes.
	 */
	private String refreshTime;
	private String uid;
	/**
	 * Only changed by getFollowState and by successful follow or unfollow requests.
	 */
	private boolean isFollowed = false;
	/**
	 * Shared with the adapter, so changes here show after notifyDataSetChanged.
	 */
	private List<HFTimeLineItemBase> items = new ArrayList<HFTimeLineItemBase>();
	private PersonalMemoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		MemoApplication.addActivity(this);

		// Without a "memo" extra this needs a stored user, since the fields below are read from
		// it.
		HFUserInfo userInfo = HFMyDataInLocal.GetInit().GetUserInfo();
		Bundle bundle = getIntent().getExtras();
		HFTimeLineItemSuperMemo memo = bundle == null ? null : (HFTimeLineItemSuperMemo) bundle.getSerializable("memo");
		// Builds an item from the local user's profile so the header code below works the same for
		// both cases.
		if (memo == null) {
			memo = new HFTimeLineItemSuperMemo();
			memo.setCreateUID(userInfo.GetUID());
			memo.setCreatorNickName(userInfo.GetNickName());
			memo.setCreatorSex(userInfo.GetSex());
			memo.setCreatorHeadImgUrl(userInfo.GetHeadImgUrl(132));
			memo.setDescription(userInfo.GetDescribe());
		}
		uid = memo.getCreateUID();

		// Cancelable; besides cancel, every memo response dismisses it.
		cp = CustomProgress.show(this, "正在加载数据", true, new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cp.dismiss();
			}
		});

		findViewById(R.id.tv_share).setVisibility(View.GONE);
		llXiaolu = (LinearLayout) findViewById(R.id.llxiaolu);
		llXiaolu.setVisibility(View.INVISIBLE);

		LinearLayout personalHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.personal_center_header, null);
		personalHeader.findViewById(R.id.rl_more_group_mymemofragment).setOnClickListener(this);
		tvGuanZhu = (TextView) personalHeader.findViewById(R.id.tv_guanzhu);
		// Hidden until the follow state is known; on one's own profile it stays hidden.
		tvGuanZhu.setVisibility(View.GONE);
		tvGuanZhu.setOnClickListener(this);
		tvGuanList = (TextView) personalHeader.findViewById(R.id.tv_guanzhuderen);
		tvGuanList.setOnClickListener(this);

		CircleImageView civHead = (CircleImageView) personalHeader.findViewById(R.id.civ_head);
		TextView tvNickName = (TextView) personalHeader.findViewById(R.id.tv_NickName);
		TextView tvDescribe = (TextView) personalHeader.findViewById(R.id.tv_describe);
		ImageView imageView = (ImageView) personalHeader.findViewById(R.id.iv_pgender);
		tvNickName.setText(memo.getCreatorNickName());
		tvDescribe.setText(memo.getDescription());
		DisplayImageOptions options = null;
		ImageLoader.getInstance().displayImage(memo.getCreatorHeadImgUrl(), civHead, options);
		// Sex 1 shows the man icon, any other value the woman icon.
		if (memo.getCreatorSex() == 1) {
			imageView.setBackgroundResource(R.drawable.zhitiaoxiangqing_man);
		} else {
			imageView.setBackgroundResource(R.drawable.zhitiaoxiangqing_woman);
		}
		personalHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Records the time the screen opened, used as the first refresh time shown.
		refreshTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
		lvPersonal = (XListView) findViewById(R.id.lv_personal);
		// Added after XListView's own refresh header, so the memo rows start at position 2.
		lvPersonal.addHeaderView(personalHeader, null, false);
		adapter = new PersonalMemoAdapter(this, items);
		lvPersonal.setAdapter(adapter);
		// Shows the footer and allows loading more.
		lvPersonal.setPullLoadEnable(true);
		lvPersonal.setPullRefreshEnable(true);
		lvPersonal.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getMemos(0);
			}

			@Override
			public void onLoadMore() {
				// Uses the current count as the start index, e.g. with 20 memos loaded it asks for
				// those from 20 on.
				getMemos(items.size());
			}
		});
		lvPersonal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has the refresh header and the personal header before the first item
				Intent intent = new Intent(PersonalCenterActivity.this, MemoDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", items.get(position - 2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Runs for every profile, one's own included.
		getFollowNum();
		// The follow state and the "TA" titles apply only when viewing someone else.
		if (!uid.equals(userInfo.GetUID())) {
			getFollowState(userInfo.GetUID());
			((TextView) findViewById(R.id.tv_title_personalcenter)).setText("TA的纸条");
			((TextView) personalHeader.findViewById(R.id.tv_group_personalcenter)).setText("TA的群组");
		}
		getMemos(0);
	}

	/**
	 * startIndex 0 replaces the list (first load or pull refresh); any other value appends a page.
	 */
	private void getMemos(final int startIndex) {
		MyData.GetInit().getTimeLineItemByUser(uid, startIndex, HFCommon.GetInit().GetLinesCount(),
				new ResponseCallBack() {
					@Override
					public void GetTimeLineItemListByUser(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
						super.GetTimeLineItemListByUser(msg, timeLineItemListResult);
						cp.dismiss();
						// On failure the list is left unchanged, but the refresh and load states
						// below are still reset so the list is not stuck loading.
						if (msg.GetSucceeded()) {
							if (startIndex == 0) {
								items.clear();
							}
							items.addAll(timeLineItemListResult.getHfTimeLineItemList());
							adapter.notifyDataSetChanged();
						}
						llXiaolu.setVisibility(items.size() == 0 ? View.VISIBLE : View.INVISIBLE);
						// Only first-page loads close the refresh header; it shows when the
						// previous load happened, then refreshTime becomes now for the next one.
						if (startIndex == 0) {
							lvPersonal.stopRefresh();
							lvPersonal.setRefreshTime(refreshTime);
							refreshTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
						}
						// Called for every response so the footer text and the loading flag reset.
						lvPersonal.stopLoadMore();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_group_mymemofragment:
			Intent intent = new Intent(this, GroupListActivity.class);
			intent.putExtra("USER_ID", uid);
			startActivity(intent);
			break;
		// Fetches the list first and opens GroupMoreUsersActivity only on success, passing it as
		// "list" with type "Follow".
		case R.id.tv_guanzhuderen:
			MyData.GetInit().getFollowersList(uid, new ResponseCallBack() {
				@Override
				public void getFollowersList(HFResultMsg msg, HFResultUsersList hfResultUsersList) {
					super.getFollowersList(msg, hfResultUsersList);
					if (msg.GetSucceeded()) {
						Intent intent = new Intent(PersonalCenterActivity.this, GroupMoreUsersActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", hfResultUsersList);
						intent.putExtra("type", "Follow");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			break;
		case R.id.tv_guanzhu:
			// One callback serves both requests, since either outcome is handled by followChanged.
			ResponseCallBack followCallBack = new ResponseCallBack() {
				@Override
				public void addFollow(HFResultMsg msg) {
					super.addFollow(msg);
					followChanged(msg);
				}

				@Override
				public void cancelFollow(HFResultMsg msg) {
					super.cancelFollow(msg);
					followChanged(msg);
				}
			};
			// isFollowed decides whether this tap unfollows or follows.
			if (isFollowed) {
				MyData.GetInit().cancelFollow(uid, followCallBack);
			} else {
				MyData.GetInit().addFollow(uid, followCallBack);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the state only on success; on failure the server's message is shown and the button
	 * stays as it was.
	 */
	private void followChanged(HFResultMsg msg) {
		if (msg.GetSucceeded()) {
			isFollowed = !isFollowed;
			showFollowed();
		} else {
			Toast.makeText(getBaseContext(), msg.GetMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void showFollowed() {
		tvGuanZhu.setText(isFollowed ? "取消关注" : "+ 关注");
		tvGuanZhu.setVisibility(View.VISIBLE);
	}

	// 我关注的人里有没有他
	private void getFollowState(String myUid) {
		// Sets isFollowed when any entry's UID matches the viewed user and never resets it to
		// false; on failure showFollowed is skipped and the button stays hidden.
		MyData.GetInit().getFollowersList(myUid, new ResponseCallBack() {
			@Override
			public void getFollowersList(HFResultMsg msg, HFResultUsersList hfResultUsersList) {
				super.getFollowersList(msg, hfResultUsersList);
				if (msg.GetSucceeded()) {
					for (HFHuaner huaner : hfResultUsersList.getSearchUsersList()) {
						if (uid.equals(huaner.GetUID())) {
							isFollowed = true;
						}
					}
					showFollowed();
				}
			}
		});
	}

	private void getFollowNum() {
		MyData.GetInit().getFollowNumber(uid, new ResponseCallBack() {
			@Override
			public void getFollowNum(HFResultMsg msg, String num) {
				super.getFollowNum(msg, num);
				if (msg.GetSucceeded()) {
					// Shows the count as "关注 N人" only when the request succeeds.
					tvGuanList.setText("关注 " + num + "人");
				}
			}
		});
	}
}
