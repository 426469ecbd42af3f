/*
 * Application entry point that runs once per process before any activity starts. It points the
 * shared HFCommon at the server URL from resources, starts JPush, and sets up the global image
 * loader with default settings. It also installs a static callback for expired login tokens. A
 * static list keeps the activities that screens register through addActivity, so exitAllActivity
 * can finish them together.
 */
package com.zalvavel.memo.application;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.frontia.FrontiaApplication;
import com.zalvavel.memo.BaiduPush.Utils;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFTokenExpireMessage;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.sign.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MemoApplication extends FrontiaApplication {
	public static ResponseCallBack handlerCallBackByTokenExpireErr = null;
	private static ArrayList<Activity> mList = new ArrayList<Activity>();
	private final String TAG = getClass().getName();

	@Override
	public void onCreate() {
		super.onCreate();
		HFCommon.GetInit().SetHFServer_URL(getString(R.string.server_url));
		JPush();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(configuration);

		// Kept in a static field so request code can pass it along. On token expiry it shows the
		// server's alert text, wipes local user data and opens the login screen.
		handlerCallBackByTokenExpireErr = new ResponseCallBack() {
			@Override
			public void SendTokenExpireMessageHandler(
					final HFResultMsg resultMsg,
					HFTokenExpireMessage onTokenExpireMessage) {
				super.SendTokenExpireMessageHandler(resultMsg,
						onTokenExpireMessage);
				Toast.makeText(getBaseContext(),
						onTokenExpireMessage.getStrAlert(), Toast.LENGTH_SHORT)
						.show();
				// 当用户Token超时了，需要清除自己本地信息
				HFMyDataInLocal.GetInit().ClearData();
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// Needed because startActivity is called from the application context, which has
				// no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		};
		
		Utils.logStringCache = Utils.getLogText(getApplicationContext());
	}

	public static void addActivity(Activity activity) {
		mList.add(activity);
	}

	private void JPush() {
		// Debug mode is switched on before init so that it applies from JPush's first start.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public static void exitAllActivity() {
		// A null entry is skipped. A failure while finishing one activity is printed and does not
		// stop the rest.
		for (Activity activity : mList) {
			if (null != activity) {
				try {
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
