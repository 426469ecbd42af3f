/*
 * Runs the settings screen: it shows the user's nickname and head image from locally stored user
 * info, and sends each tap to another settings activity. It can also check the server for an app
 * update or log out. View references are looked up in the host activity once it exists, so
 * onActivityCreated must run before any listener or onHiddenChanged is used. Nickname and head
 * image edits come back through onActivityResult with request code 1. A badge on the
 * personal-message row reflects the static message counters in HFCommon each time the fragment's
 * hidden state changes.
 */
package com.zalvavel.memo.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.HFUpdateActionType;
import com.zalvavel.memo.model.result.HFResultCheckUpdate;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.ui.setting.AboutmeActivity;
import com.zalvavel.memo.ui.setting.PersonRewardActivity;
import com.zalvavel.memo.ui.setting.PersonSettingActivity;
import com.zalvavel.memo.ui.setting.PersonalReceiveMsgActivity;
import com.zalvavel.memo.ui.setting.TalkmeActivity;
import com.zalvavel.memo.ui.sign.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;

public class SettingFragment extends Fragment {

	final private String TAG = this.getClass().getName();
	private TextView tvNickName;
	private TextView tvAbout;
	private TextView tvCheckedUpdate;
	private TextView tvTalkMe;
	private TextView tvQuit;
	private TextView tvMoney;
	private ImageView ibHeadImg;
	private RelativeLayout rlPersonal;
	private RelativeLayout rlResponse;
	private String strUrl;
	private TextView tvMessage;
	private BadgeView badge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.activity_setting_main,
				container, false);
		return messageLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The views are found through the activity rather than the inflated layout; this works
		// because the fragment's view is already attached when onActivityCreated runs.
		this.tvNickName = (TextView) this.getActivity().findViewById(
				R.id.tvNickName);
		this.tvAbout = (TextView) this.getActivity()
				.findViewById(R.id.tvAbout);
		this.tvCheckedUpdate = (TextView) this.getActivity().findViewById(
				R.id.tvCheckedUpdate);
		this.tvTalkMe = (TextView) this.getActivity()
				.findViewById(R.id.tvTalkMe);
		this.tvQuit = (TextView) this.getActivity().findViewById(R.id.tvQuit);
		ibHeadImg = (ImageView) this.getActivity().findViewById(
				R.id.ibHeadImg);

		rlPersonal = (RelativeLayout) this.getActivity().findViewById(
				R.id.rl_msg);
		tvMessage = (TextView) this.getActivity()
				.findViewById(R.id.tvPersonalMsg);
		badge = new BadgeView(getActivity(), tvMessage);
		badge.setWidth(20);
		badge.setHeight(20);
		// Called directly so the badge gets its initial shown or hidden state before any hide or
		// show change happens.
		onHiddenChanged(false);

		rlPersonal.setOnClickListener(Go2MyPersonal);
		rlResponse = (RelativeLayout) getActivity().findViewById(
				R.id.rl_response);
		// rlResponse and tvTalkMe both open TalkmeActivity through the same listener.
		rlResponse.setOnClickListener(TalkmeListener);

		strUrl = HFMyDataInLocal.GetInit().GetUserInfo()
				.GetHeadImgUrl(132);
		loadHeadImgFromNetwork(strUrl);

		tvNickName.setText(HFMyDataInLocal.GetInit().GetUserInfo()
				.GetNickName());

		this.tvNickName.setOnClickListener(NicknameListener);
		this.tvAbout.setOnClickListener(AboutListener);
		this.tvCheckedUpdate.setOnClickListener(CheckedUpdateListener);
		this.tvTalkMe.setOnClickListener(TalkmeListener);
		this.tvQuit.setOnClickListener(QuitListener);

		tvMoney = (TextView) getActivity().findViewById(R.id.tvMoney);
		tvMoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PersonRewardActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Listener fields are initialised when the fragment is constructed. They are attached to views
	 * only in onActivityCreated.
	 */
	View.OnClickListener Go2MyPersonal = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					PersonalReceiveMsgActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener NicknameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					PersonSettingActivity.class);
			Bundle b = new Bundle();
			b.putString("nickName", tvNickName.getText().toString());
			intent.putExtras(b);
			// Request code 1 is the one onActivityResult handles, reading the new nickname and
			// head image URL back.
			startActivityForResult(intent, 1);
		}
	};

	View.OnClickListener AboutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), AboutmeActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener CheckedUpdateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyData.GetInit().CheckUpdate(getActivity(),
					new ResponseCallBack() {
						@Override
						public void CheckUpdateHandler(
								HFResultMsg resultMsg,
								final HFResultCheckUpdate resultCheckUpdate) {
							super.CheckUpdateHandler(resultMsg,
									resultCheckUpdate);
							// A dialog is shown for any update action other than
							// HFUpdateActionTypeNo. Confirming it opens the app URL from the
							// result in a browser, and the description text is appended below the
							// prompt.
							if (resultCheckUpdate.GetUpdateActionType() != HFUpdateActionType.HFUpdateActionTypeNo) {
								ConformYesorNoDialog selItemDialog = ConformYesorNoDialog
										.Creat(getActivity());
								selItemDialog
										.Show("发现最新版，要更新么？\n"
												+ resultCheckUpdate.GetDesc(),
												"更新提示",
												"确定",
												"取消",
												new View.OnClickListener() {
													public void onClick(
															View v) {
														LinkUrlinBrower(resultCheckUpdate
																.GetAppUrl());
													}
												});
							} else {
								Toast.makeText(getActivity()
										.getBaseContext(), "您已经是最新版",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		}
	};

	View.OnClickListener TalkmeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), TalkmeActivity.class);
			startActivity(intent);
		}
	};

	// 退出应用程序，需要重新登录
	View.OnClickListener QuitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ConformYesorNoDialog selItemDialog = ConformYesorNoDialog
					.Creat(getActivity());
			selItemDialog.Show("确认要退出登录吗？", "退出", "确定", "取消",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The local data is cleared and the login screen opened inside the
							// logout response, whatever resultMsg reports. Finishing the activity
							// removes the settings screen from the back stack.
							MyData.GetInit().LogOut(
									new ResponseCallBack() {
										@Override
										public void LogOutHandler(
												HFResultMsg resultMsg) {
											super.LogOutHandler(resultMsg);
											HFMyDataInLocal.GetInit()
													.ClearData();
											Intent intent = new Intent(
													getActivity(),
													LoginActivity.class);
											startActivity(intent);
											getActivity().finish();
										}
									});
						}
					});
		}
	};

	private void loadHeadImgFromNetwork(final String imageUrl) {
		// Memory and disk caching let repeated calls for the same URL, such as after returning
		// from profile editing, avoid the network. RGB_565 stores 2 bytes per pixel with no alpha,
		// half of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().loadImage(imageUrl, options,
				new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The image is set directly on ibHeadImg in the completion callback,
						// because loadImage is not given a target view.
						ibHeadImg.setImageBitmap(loadedImage);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Both extras are read only when the result is RESULT_OK; otherwise the displayed
				// nickname and image stay unchanged.
				String url = data.getExtras().getString("headImgURL");
				String result = data.getExtras().getString("nickName");
				tvNickName.setText(result);
				loadHeadImgFromNetwork(url);
				break;
			}
		}
	}
	
	private void LinkUrlinBrower(String str_url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));
		// The intent first names the stock browser activity explicitly. If that component does not
		// resolve on the device, the component is cleared so any app handling ACTION_VIEW for the
		// URL can open it.
		it.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");
		if (it.resolveActivityInfo(getActivity().getPackageManager(), 0) == null) it.setComponent(null);
		startActivity(it);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The badge shows when the personal and group message counts add up to more than zero. For
		// example, 0 + 3 shows it and 0 + 0 hides it.
		if (HFCommon.personalMessageNum + HFCommon.groupMessageNum > 0) {
			badge.show();
		} else {
			badge.hide();
		}
	}
}
