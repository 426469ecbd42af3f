/*
 * Configures Baidu mobile statistics at app start, then decides the first screen. A first run,
 * tracked by a flag in the LauncherPrefs preferences, goes straight to the guide screen and clears
 * the flag. Later runs ask the server for an update. A mandatory update shows a dialog whose
 * confirm button opens the download link; otherwise, after one second, the locally stored user
 * info decides between the main screen and login.
 */
package com.zalvavel.memo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.HFMyDataInLocal;
import com.zalvavel.memo.model.HFResultCheckUpdate;
import com.zalvavel.memo.model.HFResultMsg;
import com.zalvavel.memo.model.HFUpdateActionType;
import com.zalvavel.memo.model.HFUserInfo;
import com.zalvavel.memo.model.MyData;
import com.zalvavel.memo.model.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.ui.sign.LoginActivity;

public class LauncherActivity extends StatActivity {

	SharedPreferences preferences;
	private boolean isFirstUse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		BaiduStatics();
		preferences = getSharedPreferences("LauncherPrefs", Activity.MODE_PRIVATE);

		isFirstUse = preferences.getBoolean("isFirstUse", true);
		if (isFirstUse) {

			Intent intent = new Intent(LauncherActivity.this,
					GuideActivity.class);
			startActivity(intent);
			finish();

			// finish() does not end this method, so the flag is still written and committed after
			// the guide is started.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstUse", false);
			editor.commit();
		} else {
			MyData.GetInit().CheckUpdate(LauncherActivity.this,
					new ResponseCallBack() {

						@Override
						public void CheckUpdateHandler(HFResultMsg msg,
								final HFResultCheckUpdate checkUpdate) {
							super.CheckUpdateHandler(msg, checkUpdate);
							// A null result or any non-mandatory update type falls through to the
							// normal routing.
							if (checkUpdate != null
									&& checkUpdate.GetUpdateActionType() == HFUpdateActionType.HFUpdateActionTypeMust) {
								ConformYesorNoDialog selItemDialog = ConformYesorNoDialog
										.Creat(LauncherActivity.this);
								selItemDialog.Show("发现最新版，要更新么？\n"
										+ checkUpdate.GetDesc(), "更新提示", "确定",
										"取消", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent it = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(checkUpdate
																.GetAppUrl()));
												// Prefers the stock browser. When that activity
												// cannot be resolved, the explicit component is
												// cleared so any app handling ACTION_VIEW for the
												// link can open it.
												it.setClassName(
														"com.android.browser",
														"com.android.browser.BrowserActivity");
												if (it.resolveActivityInfo(getPackageManager(), 0) == null) it.setComponent(null);
												startActivity(it);
											}
										});
							} else {
								// Delays routing by 1000 ms on the thread that created this
								// Handler.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										HFUserInfo hfUserInfo = HFMyDataInLocal
												.GetInit().GetUserInfo();
										// Stored user info sends the user to the main screen and
										// no stored info sends the user to login; either way the
										// launcher finishes.
										if (hfUserInfo != null) {
											Intent intent = new Intent(
													LauncherActivity.this,
													MainActivity.class);
											startActivity(intent);
											finish();
										} else {

											Intent intent = new Intent(
													LauncherActivity.this,
													LoginActivity.class);
											startActivity(intent);
											finish();
										}
									}
								}, 1000);
							}
						}
					});
		}
	}

	/**
	 * Takes the stat key and channel from manifest meta-data, then sets the session timeout, send
	 * delay and an app-start send strategy, with debug logging on.
	 */
	private void BaiduStatics() {
		String appKey = GetValueFromName("BaiduMobAd_STAT_ID");
		StatService.setAppKey(appKey);
		String appChannel = GetValueFromName("BaiduMobAd_CHANNEL");
		StatService.setAppChannel(this, appChannel, false);

		StatService.setSessionTimeOut(30);

		StatService.setOn(this, 1);

		StatService.setLogSenderDelayed(5);

		StatService.setSendLogStrategy(this,
				SendStrategyEnum.APP_START, 1, false);

		StatService.setDebugOn(true);

	}

	/**
	 * Reads a string from this package's manifest meta-data; if the package lookup fails, the
	 * error is logged and the initial value is returned.
	 */
	private String GetValueFromName(String name) {
		String val = "";
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			val = appInfo.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return val;
	}
}
