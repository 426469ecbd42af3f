/*
 * Lets the user set a new password for the phone number passed in the launching intent, after
 * proving ownership with an SMS code. On open, onCreate starts a 60-second countdown on a Handler
 * that keeps the resend label disabled. The runnable decrements secondsTime once a second and
 * re-posts itself until it reaches zero, then re-enables resend. A successful resend restarts the
 * same countdown. Submit MD5-hashes the trimmed new password, sends it with the phone number and
 * SMS code, and finishes on success; onDestroy removes any pending tick.
 */
package com.zalvavel.memo.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFSendSMSType;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class ResetPasswordActivity extends StatActivity {
	private TextView tvResend;
	private EditText tvNewPassword;
    private ImageButton bBack;
	private EditText smsCode;
	private Button bSubmit;
	private TextView tvTitle;
	
	public String strPhoneNum;
	public  int secondsTime; 
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * runnable's view updates run on the UI thread.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() { 
        public void run() { 
            // Worked example: secondsTime starts at 60, the first tick after 1 s shows 59, and the
            // sixtieth tick reaches 0 and re-enables resend, so the wait is 60 seconds.
            secondsTime--; 
            if (secondsTime<=0)
            {
            	tvResend.setText(getString(R.string.resend_button));
                tvResend.setEnabled(true);
            }
            else
            {
            	tvResend.setText("等待"+secondsTime+"秒"+getString(R.string.resend_button));
                // Re-posting only in this branch is what ends the chain once the count hits zero.
                handler.postDelayed(this, 1000); 
            }
       } 
  }; 
	

	View.OnClickListener ResendListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// 发送短信
			MyData.GetInit().SendSMS(strPhoneNum, HFSendSMSType.ForgetPassword, new ResponseCallBack(){

				@Override
				public void SendSMSHandler(HFResultMsg msg) {
					super.SendSMSHandler(msg);
					if (msg.GetSucceeded())
					{
						Toast.makeText(getBaseContext(), "短信发送成功，请查收", Toast.LENGTH_SHORT).show();
						// The count is reset before posting, so the first tick shows 59; resend
						// stays disabled meanwhile, so only one tick chain runs.
						secondsTime = 60;
						tvResend.setEnabled(false);
						handler.postDelayed(runnable, 1000);
					}
					else
					{
						Toast.makeText(getBaseContext(), "短信发送失败:"+msg.GetCode()+"-" + msg.GetMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	
	View.OnClickListener SubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String strSmsCode = smsCode.getText().toString().trim();
			String strPassword = tvNewPassword.getText().toString().trim();
			
			// Only the hash is passed to ForgetPass; empty fields are not checked here and are
			// hashed and sent as they are.
			strPassword = HFCommon.GetInit().MD5(strPassword);
			MyData.GetInit().ForgetPass(strPhoneNum, strPassword, strSmsCode, 2, new ResponseCallBack(){

				@Override
				public void ForgetPasswordHandler(HFResultMsg msg) {
					super.ForgetPasswordHandler(msg);
					if (msg.GetSucceeded())
					{
						Toast.makeText(getBaseContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
					    finish();
					}
					else
					{
						Toast.makeText(getBaseContext(), "密码修改失败", Toast.LENGTH_SHORT).show();
					}
				}
				
			});
		}
	};
	
	
	
	View.OnClickListener BackListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		MemoApplication.addActivity(this);	
		tvResend = (TextView)findViewById(R.id.tvResend);
		tvNewPassword = (EditText) findViewById(R.id.editNewPwdText);
		smsCode= (EditText)findViewById(R.id.smsCode);
		bSubmit = (Button) findViewById(R.id.submitCommon);
		bBack = (ImageButton) findViewById(R.id.ibBack);		
		tvTitle = (TextView) findViewById(R.id.tvPerson);
		Bundle bundle = getIntent().getExtras();
        // The phone number from the "phoneNumber" extra is used by both resend and submit.
        strPhoneNum = bundle.getString("phoneNumber");    
		tvTitle.setText("重置密码");
		tvResend.setOnClickListener(ResendListener);	
		bSubmit.setOnClickListener(SubmitListener);
		bBack.setOnClickListener(BackListener);

		secondsTime = 60;
        tvResend.setEnabled(false);
        handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the self-posting runnable would keep firing and updating a label of a
		// destroyed activity.
		handler.removeCallbacks(runnable);
	}
}
