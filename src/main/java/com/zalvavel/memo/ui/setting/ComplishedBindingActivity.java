/*
 * Final step of binding a phone number: the user enters the SMS code and a password for the number
 * passed in by the previous screen. Submitting sends the number, hashed password and code through
 * MyData.ForgetPass with a mode argument of 2, and on success stores the number in the local login
 * info and closes the page.
 */
package com.zalvavel.memo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class ComplishedBindingActivity extends StatActivity {

	private ImageButton ibBack;
	private EditText editCode;//验证码
	private EditText editPassword;//密码
	private Button button;
	private TextView tvTitle;
	/**
	 * Read from the starting intent's phoneNumber extra in onCreate, so the intent that opens this
	 * screen must carry that extra.
	 */
	public String phoneNum;//要绑定的手机号
	
@Override
protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complished_binding);
		
		MemoApplication.addActivity(this);

		ibBack =(ImageButton)findViewById(R.id.ibBack);
		editCode =(EditText)findViewById(R.id.editSMSText);
		editPassword = (EditText) findViewById(R.id.editPasswordText);
		button =(Button)findViewById(R.id.submitCommon);
		tvTitle =(TextView)findViewById(R.id.tvPerson);
		
		Bundle l_extras = getIntent().getExtras();
		phoneNum=l_extras.getString("phoneNumber");
		ibBack.setOnClickListener(BackListener);
		button.setOnClickListener(SubmitListener);
	}


	//结束本页面
View.OnClickListener BackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ComplishedBindingActivity.this.finish();
		}
	};
	
	//完成,验证码和密码提交到接口
	View.OnClickListener SubmitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 提交手机号、验证码、密码
			String strSmsCode= editCode.getText().toString().trim().toUpperCase();
			String strPWD = editPassword.getText().toString().trim();
			String pwd=HFCommon.GetInit().MD5(strPWD);
			MyData.GetInit().ForgetPass(phoneNum, pwd,strSmsCode,2, new ResponseCallBack(){
			    @Override
                public void ForgetPasswordHandler(HFResultMsg retMsg) {
			        super.ForgetPasswordHandler(retMsg);
			        // Only success is handled; otherwise nothing is shown and the page stays open.
			        // On success the login info is updated in place and written back through
			        // SetLogInfo, which BindingActivity reads to show the bound number.
			        if(retMsg.GetSucceeded()){
			            Toast.makeText(getBaseContext(), "手机绑定成功!", Toast.LENGTH_SHORT).show();
			            HFMyDataInLocal.GetInit().GetLogInfo().SetPhoneNumber(phoneNum);
			            HFMyDataInLocal.GetInit().SetLogInfo(HFMyDataInLocal.GetInit().GetLogInfo());
			            finish();
                    }
                }
			});
		    
			
			
		}
	};
	
}
