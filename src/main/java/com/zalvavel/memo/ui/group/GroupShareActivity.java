/*
 * Shows a group's card, with name, ID, introduction, member count and head image, and offers to
 * share an invite link for it. onCreate binds the views through initView, then reads the HFGroup
 * from the intent under "HFGROUP" and fills them in. Each share click loads the head image again,
 * then sends a link with a fixed title and a description through WXApply. Sharing starts only from
 * the image loader's callbacks, so it happens asynchronously.
 */
package com.zalvavel.memo.ui.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.wxutility.WXApply;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GroupShareActivity extends StatActivity implements View.OnClickListener {
	TextView tvNavigationReturn;
	TextView tvNavigationTitle;
	ImageView ivGroupHeadImg;
	TextView tvGroupName;
	TextView tvGroupID;
	TextView tvGroupIntroduction;
	TextView tvGroupNum;
	LinearLayout llShareToWechat;
	LinearLayout llShareToFriendCircle;
	Button btnCreateGroupFinished;
	TextView tvCreateSuccess;
	/**
	 * Set in onCreate; shareToWechat reads it, so clicks depend on onCreate having finished.
	 */
	HFGroup hfGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_create_success);
		// Runs before the group is read because the code below writes into the views this binds.
		initView();
		hfGroup = (HFGroup) getIntent().getSerializableExtra("HFGROUP");
		//根据进入来源隐藏创建成功提示
		if (hfGroup.getIntentFrom()==HFGroup.INTENTFROM) {
			tvCreateSuccess.setVisibility(View.GONE);
			hfGroup.setIntentFrom(HFGroup.INTENTFROMNONE);
		}
		tvGroupName.setText(hfGroup.getGroupName());
		tvGroupID.setText("群组号："+hfGroup.getGroupID());
		tvGroupIntroduction.setText(hfGroup.getGroupIntroduction());
		tvGroupNum.setText(hfGroup.getGroupNum()+"人");
		DisplayImageOptions options = null;
		ImageLoader.getInstance().displayImage(hfGroup.GetHeadImgUrl(132), ivGroupHeadImg, options);
	}
	private void initView() {
		tvNavigationReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		// The back control is hidden, so this screen is left through the finish button.
		tvNavigationReturn.setVisibility(View.GONE);
		tvNavigationTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvNavigationTitle.setText("邀请新成员");
		ivGroupHeadImg = (ImageView) findViewById(R.id.iv_group_head_img);
		tvGroupName = (TextView) findViewById(R.id.tv_group_name_groupzone);
		tvGroupID = (TextView) findViewById(R.id.tv_group_id);
		tvGroupIntroduction = (TextView) findViewById(R.id.tv_group_introduction);
		llShareToWechat = (LinearLayout) findViewById(R.id.ll_share_to_wechat);
		llShareToFriendCircle = (LinearLayout) findViewById(R.id.ll_share_to_friend_circle);
		btnCreateGroupFinished = (Button) findViewById(R.id.btn_create_group_finished);
		tvCreateSuccess = (TextView) findViewById(R.id.tv_create_group_success);
		llShareToWechat.setOnClickListener(this);
		llShareToFriendCircle.setOnClickListener(this);
		btnCreateGroupFinished.setOnClickListener(this);
		tvGroupNum = (TextView) findViewById(R.id.tv_group_num_groupzone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share_to_wechat:
			// The int selects the share target: 0 for this row and 1 for the friend-circle row; it
			// is passed on to WXApply unchanged.
			shareToWechat(0);
			break;
		case R.id.ll_share_to_friend_circle:
			shareToWechat(1);
			break;
		case R.id.btn_create_group_finished:
			this.finish();
		default:
			break;
		}
	}
	/**
	 * The link ends with the group ID, and the description embeds the group name and ID.
	 */
	private void shareToWechat(int shareType) {
		String url = "http://share.host.example/Share/Group/invite/group_id/"+hfGroup.getGroupID();
		String description = "我加入了欢否日课群组["+hfGroup.getGroupName()+"],群号"+hfGroup.getGroupID()+"等你加入哦~";
		BitmapFactory.decodeFile(hfGroup.getHeadImgUrl());
		final WXApply wxApply = new WXApply();
		String imgUrl = hfGroup.GetHeadImgUrl(132);
		// A cancelled load sends nothing; a started load does nothing until it completes or fails.
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed image load still shares the link, just without a thumbnail.
				wxApply.SendLinkContentWith(GroupShareActivity.this,url,"欢否日课群组",description,null,shareType);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				HFPicture pic = new HFPicture();
				// The loaded bitmap is shrunk by HFPicture.compressSmallestPicture before it is
				// attached as the thumbnail.
				wxApply.SendLinkContentWith(GroupShareActivity.this,url,"欢否日课群组",description,pic.compressSmallestPicture(loadedImage),shareType);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
}
