/*
 * Shows one group's details and lets the user act on them, starting from an HFGroup passed in
 * under "HFGROUP". onCreate builds the views from that passed group, then starts two asynchronous
 * requests through MyData: one refreshes the group's details, the other loads its member list.
 * Their callbacks fill the views later and replace the hfGroup and huanAndFouListForPass fields.
 * Clicks open edit, member list, share, creator profile or settings screens, or send a join
 * request. onActivityResult reloads the group whenever another screen returns here.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupZoneActivity extends StatActivity implements View.OnClickListener {

	/** 上方的导航条 **/
	TextView tvReturn;
	TextView tvTitle;
	/**
	 * Besides being a button, the text of this view works as a mode flag: getGroup changes it for
	 * tourist users, and onClick compares it to decide between opening settings and sending a join
	 * request.
	 */
	TextView tvSetting;

	/** 群号 **/
	TextView tvGroupID;

	/** 群名 **/
	LinearLayout llGroupName;// 点击之后可以改变群名
	TextView tvGroupName;// 群名称

	/** 群标签 **/
	LinearLayout llGroupLabels;// 点击后进入设置群标签
	TextView tvGroupLabels;// 群标签

	/** 群成员 **/
	LinearLayout llGroupMember;// 包含群成员头像以及管理群
	/**
	 * The children of this layout must be CircleImageViews, because getGroupMembers casts them and
	 * fills up to six of them with member avatars.
	 */
	LinearLayout llHeadImgs;
	TextView tvGroupMemberNum;// 群成员数
	LinearLayout llInviteNewMember;// 邀请新成员

	/** 群主名 **/
	LinearLayout llGroupMasterName;// 点击查看该群主
	CircleImageView civGroupMasterHeadImg;
	TextView tvGroupMasterName;// 群主名称

	/** 群介绍 **/
	LinearLayout llGroupIntroduction;// 点击之后 进入设置群简介
	TextView tvGroupIntroduction;// 群简介

	/** 创建时间 **/
	TextView tvGroupDate;

	/** uil使用的options **/
	DisplayImageOptions uilOptions;

	/** 用来传参数的群 **/
	HFGroup hfGroup;

	/** 群成员列表,传给成员列表页面 **/
	HFHuanAndFouList huanAndFouListForPass;

	// 申请加群按钮
	Button btnJoinGroup;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_zone);

		Intent intent = getIntent();
		// The extra must be present, because initView, getGroup and getGroupMembers all read
		// hfGroup straight away.
		hfGroup = (HFGroup) intent.getSerializableExtra("HFGROUP");

		// These options show a placeholder while an image loads and cache images on disk. Only the
		// member avatars use them.
		uilOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_memo).cacheOnDisk(true)
				.build();

		initView();

		// Both requests run asynchronously and their replies can arrive in either order. Until
		// they arrive, the labels, introduction, date, creator and avatars stay empty.
		getGroup();

		getGroupMembers();
	}

	private void initView() {
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvSetting = (TextView) findViewById(R.id.tv_navigation_bar_right);
		tvSetting.setVisibility(View.VISIBLE);

		tvTitle.setText(hfGroup.getGroupName());
		// This literal must match the comparison in onClick. For tourist users, getGroup later
		// replaces it with the join-request text.
		tvSetting.setText("群设置");

		tvReturn.setOnClickListener(this);
		tvSetting.setOnClickListener(this);

		/** 群号 **/
		tvGroupID = (TextView) findViewById(R.id.tv_group_id_groupzone);
		tvGroupID.setText(hfGroup.getGroupID() + "");

		/** 群名 **/
		llGroupName = (LinearLayout) findViewById(R.id.ll_group_name_gruopzone);
		llGroupName.setOnClickListener(this);
		tvGroupName = (TextView) findViewById(R.id.tv_group_name_groupzone);
		tvGroupName.setText(hfGroup.getGroupName());

		/** 群标签 **/
		llGroupLabels = (LinearLayout) findViewById(R.id.ll_labels_groupzone);
		tvGroupLabels = (TextView) findViewById(R.id.tv_labels_groupzone);
		llGroupLabels.setOnClickListener(this);

		/** 群成员 **/
		llGroupMember = (LinearLayout) findViewById(R.id.ll_group_member_groupzone);
		llHeadImgs = (LinearLayout) findViewById(R.id.ll_head_imgs_groupzone);
		llHeadImgs.setOnClickListener(this);
		tvGroupMemberNum = (TextView) findViewById(R.id.tv_group_member_num_groupzone);

		llInviteNewMember = (LinearLayout) findViewById(R.id.ll_invite_new_member_groupzone);
		llInviteNewMember.setOnClickListener(this);

		/** 群主名 **/
		llGroupMasterName = (LinearLayout) findViewById(R.id.ll_group_master_name);
		civGroupMasterHeadImg = (CircleImageView) findViewById(R.id.civ_group_master_headimg_groupzone);
		tvGroupMasterName = (TextView) findViewById(R.id.tv_group_master_name_groupzone);
		llGroupMasterName.setOnClickListener(this);

		/** 群介绍 **/
		llGroupIntroduction = (LinearLayout) findViewById(R.id.ll_group_introduction_groupzone);
		llGroupIntroduction.setOnClickListener(this);
		tvGroupIntroduction = (TextView) findViewById(R.id.tv_group_introduction_groupzone);

		/** 创建时间 **/
		tvGroupDate = (TextView) findViewById(R.id.tv_group_date_groupzone);

		btnJoinGroup=(Button)findViewById(R.id.btn_join_group);
		// The button is hidden, so in practice join requests come from the navigation bar's
		// right-hand view.
		btnJoinGroup.setVisibility(View.GONE);
		btnJoinGroup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_group_name_gruopzone:
			// Only the owner can edit. For any other grade the click does nothing. Request code 2
			// lets onActivityResult copy the new name back.
			if (hfGroup.getUserGrade() == HFGroup.USERGRADE_OWNER) {
				intent = new Intent(this, GroupNameChangeActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				this.startActivityForResult(intent, 2);
			}

			break;

		case R.id.ll_labels_groupzone:
			if (hfGroup.getUserGrade() == HFGroup.USERGRADE_OWNER) {
				intent = new Intent(this, GroupLabelChangeActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				// Request code 3 has no special branch in onActivityResult, so its result only
				// triggers the group refresh that runs on every return.
				this.startActivityForResult(intent, 3);
			}

			break;

		case R.id.ll_head_imgs_groupzone:
			intent = new Intent(this, GroupMemberListActivity.class);
			Bundle bundle = new Bundle();
			// This value is null if the member request has not replied yet.
			bundle.putSerializable("HFHUANANDFOULIST", huanAndFouListForPass);
			bundle.putSerializable("HFGROUP", hfGroup);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);

			break;

		case R.id.ll_invite_new_member_groupzone:
			intent = new Intent(this, GroupShareActivity.class);
			// This changes the shared hfGroup object itself before it is passed on, so the flag
			// stays set on this screen's group as well.
			hfGroup.setIntentFrom(HFGroup.INTENTFROM);
			intent.putExtra("HFGROUP", hfGroup);
			startActivity(intent);
			break;

		case R.id.ll_group_master_name:
			// The group is fetched again only to get the creator's UID, and then that user's info
			// is fetched. These are two chained asynchronous calls, and if either one fails
			// nothing happens. The callback parameter hfGroup hides the field of the same name.
			MyData.GetInit().getGroupByGroupID(Integer.toString(hfGroup.getGroupID()), new ResponseCallBack(){
				@Override
				public void getGroupByGroupIDHandler(HFResultMsg msg, HFGroup hfGroup) {
					super.getGroupByGroupIDHandler(msg, hfGroup);

					if(msg.GetSucceeded())
					{
						MyData.GetInit().GetUserInfo(hfGroup.getCreatorUID(), new ResponseCallBack(){
							@Override
							public void GetUserInfoHandler(HFResultMsg msg, HFUserInfo user) {
								super.GetUserInfoHandler(msg, user);

								if(msg.GetSucceeded())
								{
									// The creator's user info is copied into a timeline item
									// because PersonalCenterActivity reads its input from the
									// "memo" extra.
									HFTimeLineItemSuperMemo master = new HFTimeLineItemSuperMemo();
									master.setCreateUID(user.GetUID());
									master.setCreatorNickName(user.GetNickName());
									master.setCreatorSex(user.GetSex());
									master.setDescription(user.GetDescribe());
									master.setCreatorHeadImgUrl(user.GetHeadImgUrl(2));

									Intent i = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("memo", master);
									i.putExtras(bundle);
									i.setClass(GroupZoneActivity.this, PersonalCenterActivity.class);
									startActivity(i);
								}
							}
						});
					}
				}
			});

			break;

		case R.id.ll_group_introduction_groupzone:
			if (hfGroup.getUserGrade() == HFGroup.USERGRADE_OWNER) {
				intent = new Intent(this, GroupIntroChangeActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				this.startActivityForResult(intent, 3);
			}

			break;
			
		case R.id.btn_join_group:
			MyData.GetInit().joinGroup(hfGroup.getGroupID(), new ResponseCallBack(){
				@Override
				public void joinGroup(HFResultMsg msg) {
					super.joinGroup(msg);
					if(msg.GetSucceeded())
					{
						// A toast appears only for succeeded responses. Code 201 means the request
						// was sent, and any other code shows the error toast. A failed response
						// stays silent.
						if(msg.GetCode()==201)
							Toast.makeText(GroupZoneActivity.this, "申请请求已发送", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(GroupZoneActivity.this, "出错了", Toast.LENGTH_SHORT).show();

					}
				}
			});
			break;

		case R.id.tv_navigation_bar_ret:
			finish();
			break;

		case R.id.tv_navigation_bar_right:
			// The text decides the action: it is "群设置" for members and "申请加群" once getGroup has
			// seen a tourist grade.
			if(tvSetting.getText().equals("群设置"))
			{
				intent = new Intent(this, GroupSettingActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivityForResult(intent, 3);
			}else{
				MyData.GetInit().joinGroup(hfGroup.getGroupID(), new ResponseCallBack(){
					@Override
					public void joinGroup(HFResultMsg msg) {
						super.joinGroup(msg);
						if(msg.GetSucceeded())
						{
							if(msg.GetCode()==201)
								Toast.makeText(GroupZoneActivity.this, "申请请求已发送", Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(GroupZoneActivity.this, "出错了", Toast.LENGTH_SHORT).show();

						}
					}
				});
			}
			break;

		}
	}


	//获取这个群的信息并进行显示
	private void getGroup() {
		MyData.GetInit().getGroupByGroupID(
				Integer.toString(hfGroup.getGroupID()), new ResponseCallBack() {

					@Override
					public void getGroupByGroupIDHandler(HFResultMsg msg,
							HFGroup hfGroup) {
						super.getGroupByGroupIDHandler(msg, hfGroup);

						if (msg.GetSucceeded() == true && hfGroup != null) {
							// The field is replaced with the fresh copy, so later grade checks and
							// extras use the server's current data.
							GroupZoneActivity.this.hfGroup = hfGroup;
							// List.toString gives "[a, b]". Replacing commas gives "[a  b]", and
							// the substring strips the brackets, leaving "a  b". An empty list
							// gives "[]", which becomes "".
							String labels = hfGroup.getLabelList().toString()
									.replace(",", " ");
							labels = labels.substring(1, labels.length() - 1);
							tvGroupLabels.setText(labels);

							tvGroupIntroduction.setText(hfGroup
									.getGroupIntroduction());

							tvGroupDate
									.setText(hfGroup.getGroupCreateDate().toString());

							tvGroupMasterName.setText(hfGroup.getCreatorName());
							
							// Tourists get the join-request text instead of settings, and the
							// invite row is hidden from them.
							if(hfGroup.getUserGrade()==HFGroup.USERGRADE_TOURIST)
								tvSetting.setText("申请加群");
							if(hfGroup.getUserGrade()==HFGroup.USERGRADE_TOURIST)
								llInviteNewMember.setVisibility(View.GONE);

							// With null options the loader uses its defaults, so no loading
							// placeholder is shown, unlike the member avatars.
							DisplayImageOptions options = null;
							String imageHeadUrl = hfGroup.getCreateHeadUrl();
							ImageLoader.getInstance().displayImage(imageHeadUrl,
									civGroupMasterHeadImg, options);

						}
					}
				});
	}

	/** 获取这个群中的成员,并显示 **/
	private void getGroupMembers() {
		MyData.GetInit().getGroupMembersByGroupID(hfGroup.getGroupID(),
				new ResponseCallBack() {

					@Override
					public void getGroupMembersByGroupIDHandler(
							HFResultMsg msg, HFHuanAndFouList huanAndFouList) {
						super.getGroupMembersByGroupIDHandler(msg,
								huanAndFouList);

						if (msg.GetSucceeded() == true) {
							huanAndFouListForPass = huanAndFouList;

							// The count is shown under the label on a new line, pushed right by
							// the spaces.
							tvGroupMemberNum.setText("群组成员" + "\n"
									+ "             "
									+ huanAndFouList.getHuanAndFouList().size());

							// At most six avatars are filled. For example, 3 members fill children
							// 0 to 2, and 10 members fill children 0 to 5.
							for (int i = 0; i < huanAndFouList.getHuanAndFouList()
									.size() && i < 6; i++) {
							
								String url = huanAndFouList.getHuanAndFouList()
										.get(i).GetHeadImgUrl(132);
								
								
								CircleImageView civ = (CircleImageView) llHeadImgs
										.getChildAt(i);

								// The old drawable is cleared before the asynchronous load, so a
								// reused slot does not show the previous member's face while
								// loading.
								civ.setImageDrawable(null);
								
								
								ImageLoader.getInstance().displayImage(
										url,
										civ, uilOptions);
								
								
								civ.setVisibility(View.VISIBLE);

							}
							// Slots past the member count are hidden. With 3 members and 6
							// children, slots 3 to 5 become INVISIBLE. When there are more than
							// six members this loop does not run.
							for (int i = huanAndFouList.getHuanAndFouList().size(); i < llHeadImgs.getChildCount(); i++)
								llHeadImgs.getChildAt(i).setVisibility(View.INVISIBLE);
						}
					}
				});
	}

	// 成员列表或群名修改页面返回后刷新显示
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The group is refreshed after every return, whatever the request or result code.
		getGroup();
		// The member list reloads only when GroupMemberListActivity answers with result code 1.
		if (requestCode == 1 && resultCode == 1) {
			getGroupMembers();
		}

		if (requestCode == 2 && resultCode == 2) {
			// The new name arrives in the "name" extra. A result of 2 with no data Intent would
			// fail here.
			tvGroupName.setText(data.getStringExtra("name"));
			tvTitle.setText(data.getStringExtra("name"));
		}
	}
}
