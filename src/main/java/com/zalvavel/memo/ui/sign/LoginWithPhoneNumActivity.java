/*
 * Phone-number login screen. Submit validates the number and a 6–16 character password, hashes the
 * password with HFCommon's MD5, shows a progress dialog and calls MyData.LoginWithPhone. The
 * callback either stores the returned user, login and bind info in HFMyDataInLocal and opens
 * MainActivity, or reports the failure code. The screen also has a forgot-password entry that
 * opens TextInputActivity and a WeChat login button built in code. The dialog field cp is shared
 * by submit, the callback and the lifecycle methods, which dismiss it on pause and destroy.
 */
package com.zalvavel.memo.ui.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMemoList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.ImageButtonWithImageText;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.setting.HFSettingCommon;
import com.zalvavel.memo.ui.setting.TextInputActivity;
import com.zalvavel.memo.wxutility.WXApply;

//以手机号登录界面
public class LoginWithPhoneNumActivity extends StatActivity {

	private Button button;
	private TextView tvTitle;
	private ImageButton ibBack;
	private EditText editPhone, editPwd;
	private ProgressDialog pd;
	private TextView tvForgetPwd;
	private ImageButtonWithImageText btnLoginWeiXin;
	private LinearLayout llLoginWithWeiXin;
	CustomProgress cp;

	View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener SubmitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both fields are trimmed before the checks, so a password typed as "  12345 " counts
			// as 5 characters and is rejected. "abc123" (6 characters) passes, and 17 or more
			// characters fail.
			String strPhoneNum = editPhone.getText().toString().trim();
			String strPwd = editPwd.getText().toString().trim();
			if (!HFSettingCommon.isMobileNO(strPhoneNum)) {
				Toast.makeText(getBaseContext(), "请填写正确的手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (strPwd.length() < 6 || strPwd.length() > 16)
				Toast.makeText(getBaseContext(), "请填写6-16位的密码",
						Toast.LENGTH_SHORT).show();
			else {
				// Only the hash is sent; the plain password is overwritten here and passed nowhere
				// else.
				strPwd = HFCommon.GetInit().MD5(strPwd);
				cp = CustomProgress.show(LoginWithPhoneNumActivity.this,
						"登录中...", false, null);

				MyData.GetInit().LoginWithPhone(strPhoneNum, strPwd,
						new ResponseCallBack() {
							@Override
							public void LoginHandler(HFResultMsg msg,
									HFLoginInfo logInfo, HFUserInfo user,
									HFResultMemoList memos,
									HFUserBindInfo bindInfo) {
								super.LoginHandler(msg, logInfo, user, memos,
										bindInfo);
								// The three returned info objects are saved to HFMyDataInLocal,
								// and the login type is recorded, before MainActivity is started.
								if (msg.GetSucceeded()) {
									cp.dismiss();

									HFMyDataInLocal.GetInit().SetUserInfo(user);
									HFMyDataInLocal.GetInit().SetLogInfo(
											logInfo);
									HFMyDataInLocal.GetInit()
											.SetBindInfo(bindInfo);

									HFCommon.GetInit().CurrentLoginType = "欢否手机号";
									Intent intent = new Intent(
											LoginWithPhoneNumActivity.this,
											MainActivity.class);
									startActivity(intent);
									finish();
									// Asks MemoApplication to close the screens registered with
									// addActivity. These include this one (see onCreate) and
									// LoginActivity when its WeChat route was taken.
									MemoApplication.exitAllActivity();
								} else {
									cp.dismiss();
									// Only 404 (unknown user) and 401 (wrong password) get a
									// message; any other failure code just closes the dialog.
									if (msg.GetCode() == 404) {
										Toast.makeText(getBaseContext(),
												"用户名不存在",
												Toast.LENGTH_SHORT).show();
									} else if (msg.GetCode() == 401) {

										cp.dismiss();
										Toast.makeText(getBaseContext(),
												"密码错误", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						});

			}
		}
	};
	View.OnClickListener ForgetPassListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(LoginWithPhoneNumActivity.this,
					TextInputActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("activityType", 3);
			intent.putExtras(bundle);
			startActivity(intent);

		}

	};

	/**
	 * Builds the WeChat button in code and inserts it into the loginWithWeiXin container; it calls
	 * findViewById, so it must run after setContentView.
	 */
	void CreateImageTextButton() {
		btnLoginWeiXin = new ImageButtonWithImageText(this,
				R.drawable.wechat,
				R.string.wechatLogin, R.drawable.round_white_button,
				R.drawable.TextBlack3);
		llLoginWithWeiXin = (LinearLayout) findViewById(R.id.loginWithWeiXin);
		llLoginWithWeiXin.addView(btnLoginWeiXin);
		btnLoginWeiXin.setOnClickListener(LoginWithWeixinListener);
	}

	View.OnClickListener LoginWithWeixinListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A fresh WXApply is registered on each click, and this screen finishes right after
			// starting the WeChat request, so it does not wait for the result.
			WXApply apply = new WXApply();
			apply.RegisterWX(LoginWithPhoneNumActivity.this);
			apply.HandlerWeiXinLogin(LoginWithPhoneNumActivity.this);
			finish();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_with_phone_num);
		// Registered so that the success path's exitAllActivity call can close it.
		MemoApplication.addActivity(this);

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		button = (Button) findViewById(R.id.loginWithPhone);
		tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvForgetPwd = (TextView) findViewById(R.id.forgetPwd);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editPwd = (EditText) findViewById(R.id.editPwd);
		CreateImageTextButton();
		tvTitle.setText("登录");
		ibBack.setOnClickListener(BackListener);
		button.setOnClickListener(SubmitListener);
		tvForgetPwd.setOnClickListener(ForgetPassListener);
	}

	public void onBackPressed() {
		finish();
	}

	public void onPause() {
		// Dismissing on pause and on destroy keeps the dialog from outliving the activity's
		// window.
		super.onPause();
		if (cp != null)
			cp.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cp != null)
			cp.dismiss();
	}
}
