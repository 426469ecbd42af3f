/*
 * Changes the user's password from three fields: the old password and the new one typed twice. The
 * submit listener runs its checks in a fixed order: the two new entries must match, the new one
 * must be 6 to 16 characters, and both must be single-byte text. Only then are the old and new
 * values hashed with HFCommon's MD5 and sent through MyData.SetPassword. A link opens
 * TextInputActivity for a forgotten password.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

/**
 * 修改密码
 */
public class ModifyUserPasswordActivity extends StatActivity {

	private ImageButton ibBack;
	private Button button;
	private TextView tvTitle;
	private TextView tvForgetPass;

	private EditText editOldPwdText;
	private EditText editNewPwdText1;
	private EditText editNewPwdText2;

	OnClickListener BackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	OnClickListener ForgetPassListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			//忘记密码
			Intent intent =new Intent(ModifyUserPasswordActivity.this, TextInputActivity.class);
            Bundle bundle=new Bundle();
            // The flag tells TextInputActivity which screen opened it. This screen is not
            // finished, so going back from there returns here.
            bundle.putInt("activityType", HFSettingCommon.textInputActivityFromModifyPassword);
            intent.putExtras(bundle);
            startActivity(intent);
		}
	};

	OnClickListener SubmitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String strOldPwd;
			String strNewPwdText1;
			String strNewPwdText2;
			strOldPwd = editOldPwdText.getText().toString().trim();
			strNewPwdText1 = editNewPwdText1.getText().toString().trim();
			strNewPwdText2 = editNewPwdText2.getText().toString().trim();
			// The match check comes first, so the length and byte checks that follow only need to
			// inspect the first entry to judge both.
			if (!strNewPwdText1.equals(strNewPwdText2)) {
				Toast.makeText(getBaseContext(), "\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u9519\u8bef", Toast.LENGTH_SHORT)
						.show();
			} else if (strNewPwdText1.length() < 6
					|| strNewPwdText1.length() > 16) {
				// Lengths are counted after trimming, so a 7-character entry with a leading space
				// counts as 6 and passes.
				Toast.makeText(getBaseContext(), "\u8bf7\u8f93\u51656-16\u4f4d\u5bc6\u7801\uff0c\u533a\u5206\u5927\u5c0f\u5199",
						Toast.LENGTH_SHORT).show();
			} else if (strNewPwdText1.getBytes().length != strNewPwdText1
					.length()
					|| strNewPwdText2.getBytes().length != strNewPwdText2
							.length()) {
				// With Android's default UTF-8 charset, any character outside ASCII encodes to
				// more than one byte; "abcdé1" is 6 chars but 7 bytes and is rejected.
				Toast.makeText(getBaseContext(), "\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u683c\u5f0f\u9519\u8bef",
						Toast.LENGTH_SHORT).show();
			} else {
				//传输的参数进行MD5加密
				strOldPwd=HFCommon.GetInit().MD5(strOldPwd);
				strNewPwdText1=HFCommon.GetInit().MD5(strNewPwdText1);
				strNewPwdText2=HFCommon.GetInit().MD5(strNewPwdText2);
				MyData.GetInit().SetPassword(strOldPwd, strNewPwdText1,
						new ResponseCallBack() {
							@Override
							public void SetPasswordHandler(HFResultMsg msg) {
								super.SetPasswordHandler(msg);
								if (msg.GetSucceeded()) {
									Toast.makeText(getBaseContext(),
											"\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff01", Toast.LENGTH_SHORT)
											.show();
									// The screen closes only on success; any failure shows the
									// same fixed message and keeps the entries for another try.
									finish();
								} else {
									msg.GetCode();
									msg.GetMsg();
									Toast.makeText(getBaseContext(), "\u65e7\u5bc6\u7801\u9519\u8bef",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_password);
		MemoApplication.addActivity(ModifyUserPasswordActivity.this);
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		button = (Button) findViewById(R.id.submitCommon);
		tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvForgetPass=(TextView)findViewById(R.id.tvForgetPass);
		editOldPwdText = (EditText) findViewById(R.id.editOldPwdText);
		editNewPwdText1 = (EditText) findViewById(R.id.editNewPwdText1);
		editNewPwdText2 = (EditText) findViewById(R.id.editNewPwdText2);
		tvTitle.setText("\u4fee\u6539\u5bc6\u7801");
		ibBack.setOnClickListener(BackListener);
		button.setOnClickListener(SubmitListener);
		tvForgetPass.setOnClickListener(ForgetPassListener);
	}

}
