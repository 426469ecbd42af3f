/*
 * Login screen offering WeChat login, phone registration and existing-account login. Every route
 * registers myReceiver for the "closeActivity" broadcast. That broadcast finishes this screen and
 * dismisses the progress dialog, so another screen can close it by sending that action. The static
 * instance points to the live screen and is cleared on destroy only if it still refers to this
 * one, so an older screen's teardown does not wipe a newer instance.
 */
package com.zalvavel.memo.ui.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.wxutility.WXApply;

//登录界面：微信登录、手机号注册、已有账号登录
public class LoginActivity extends StatActivity {

	public static LoginActivity instance = null;
	private TextView tvLoginWithExist;
	private WXApply apply;
	CustomProgress cp;
	public MyReceiver myReceiver = new MyReceiver();

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("closeActivity")) {
				LoginActivity.this.finish();
				if (cp != null)
					cp.dismiss();
			}
		}
	}

	View.OnClickListener loginWithHuanFou = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this,
					LoginWithPhoneNumActivity.class);
			LoginActivity.this.startActivity(intent);
			// finish() only schedules teardown, so the receiver registration below still runs;
			// onDestroy later unregisters it.
			LoginActivity.this.finish();
			// 动态注册
			IntentFilter filter = new IntentFilter();
			filter.addAction("closeActivity");
			registerReceiver(myReceiver, filter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		apply = new WXApply();
		apply.RegisterWX(LoginActivity.this);
		instance = this;
		tvLoginWithExist = (TextView) findViewById(R.id.tvHaveHFID);
		tvLoginWithExist.setOnClickListener(loginWithHuanFou);
	}

	public void loginWithWeixin(View view) {

		// The progress dialog is shown only on this route; onPause, onDestroy and the
		// closeActivity broadcast each dismiss it.
		cp = CustomProgress.show(LoginActivity.this, "正在登录", true, null);
		MemoApplication.addActivity(LoginActivity.this);
		apply.HandlerWeiXinLogin(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("closeActivity");
		registerReceiver(myReceiver, filter);
	}

	public void registerWithPhoneNum(View view) {
		Intent intent = new Intent(this, InputUserInfoActivity.class);
		startActivity(intent); // 手机号注册是跳转到信息录入页面
		// 动态注册
		IntentFilter filter = new IntentFilter();
		filter.addAction("closeActivity");
		registerReceiver(myReceiver, filter);
		LoginActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, for example when the screen closes without any route being chosen; that case
		// is swallowed here.
		try {
			unregisterReceiver(myReceiver);// 取消注册广播
		} catch (Exception e) {

		}
		if (cp != null)
			cp.dismiss();
		if (instance == this)
			instance = null;
	}

	public void onPause() {
		super.onPause();
		if (cp != null)
			cp.dismiss();
	}
}
