/*
 * Single text-field screen whose job is picked by the int extra activityType: renaming the user
 * (1), or entering a phone number for the password flows (0, 2, 3) or for phone verification (4).
 * onCreate sets the title and hint from that type, and SubmitListener switches on the same value
 * to choose the action. A name change is checked locally, sent through MyData.SetUserInfo and
 * copied into HFMyDataInLocal when it succeeds. The phone flows share showDialog, which checks the
 * number, asks the user to confirm it in a ConformYesorNoDialog, sends an SMS code and, on
 * success, opens the next screen with that number.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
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
import com.zalvavel.memo.model.enumtype.HFSendSMSType;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;

public class TextInputActivity extends StatActivity {
    private ImageButton ibBack;
    private EditText editText;
    private Button button;
    private TextView tvTitle;//标题
    private TextView tvLeftTitle;
    /**
     * Set once in onCreate from the extras, and read by both the title setup and SubmitListener. A
     * value outside 0–4 matches no case, so the layout's default title stays and submit does
     * nothing.
     */
    public  int activityType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        MemoApplication.addActivity(this);
        
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        editText = (EditText) findViewById(R.id.editText);
        button  = (Button) findViewById(R.id.submitCommon);
        tvTitle = (TextView) findViewById(R.id.tvPerson);
        tvLeftTitle = (TextView) findViewById(R.id.left_info);
        // Bundle.getInt returns 0 when the key is absent, so a caller that leaves out activityType
        // gets the password flow. The intent must still carry an extras bundle for getExtras() to
        // return one.
        activityType = getIntent().getExtras().getInt("activityType");
        switch(activityType){
            case 0://否则默认是0修改密码
            case 2://2找回密码
            case 3://3设置密码 
                tvTitle.setText("输入手机号");
        	break;
        	case 1://1修改姓名
            	tvTitle.setText("修改用户名");
                editText.setHint("请输入用户名");
                button.setHint("完成");
        	break;
        	case 4://4验证手机
            	tvTitle.setText("输入手机号");
        	break;
        }
        ibBack.setOnClickListener(BackListener);
        button.setOnClickListener(SubmitListener);
        
    }
  
    View.OnClickListener BackListener=new View.OnClickListener() {
    @Override
        public void onClick(View v) {
    		TextInputActivity.this.finish();
        }
    };
    
    /**
     * Types 0, 2 and 3 all go through modifyPassword, so they behave the same on this screen.
     */
    View.OnClickListener SubmitListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(activityType){
            case 0://否则默认是0修改密码
            case 2://2找回密码
            case 3://3设置密码 
        		modifyPassword();
        	break;
        	case 1://1修改姓名
        		modifyName();
        	break;
        	case 4://4验证手机
        		submitPhone();
        	break;
        }
        }
        
        /**
         * 提交设置昵称
         */
        private void modifyName() {
        	// Checks run in order: empty, then more than 11 characters, then HFCommon's
        	// invalid-character test. Only text that passes all three reaches the server; a
        	// 12-character name stops at the length rule before the character test runs.
        	final String	content=editText.getText().toString().trim();
        	if(content.equals("")){
        		Toast.makeText(getBaseContext(),"请填写内容",Toast.LENGTH_SHORT).show();
        	}else if(content.length() > 11){
        		Toast.makeText(getBaseContext(),"输入的用户名过长",Toast.LENGTH_SHORT).show();
        	}else if(HFCommon.GetInit().haveInvalidChar(content)){
        		Toast.makeText(getBaseContext(),"输入的用户名含有特殊字符",Toast.LENGTH_SHORT).show();
        	}else{
        		//1表示男   2表示女
        		final int sexType=HFMyDataInLocal.GetInit().GetUserInfo().GetSex() == 1 ? 1 :2;
                // The local copy is changed only inside the success callback, so a failed request
                // leaves the cached name and sex as they were.
                MyData.GetInit().SetUserInfo(content, sexType,null, new ResponseCallBack(){
               		@Override
               	    public void SetUserInfoHandler(HFResultMsg msg){
               	        super.SetUserInfoHandler(msg);
               	     if (msg.GetSucceeded()) {
       						Toast.makeText(getBaseContext(),"用户名修改成功!",Toast.LENGTH_SHORT).show();
       						HFUserInfo userInfo=HFMyDataInLocal.GetInit().GetUserInfo();
       						userInfo.SetNickName(content);
       						userInfo.SetSex(sexType);
       						HFMyDataInLocal.GetInit().SetUserInfo(userInfo);
       						finish();
               	     	} else {
       						Toast.makeText(getBaseContext(),"用户名修改失败!",Toast.LENGTH_SHORT).show();
               	     	}
               	    }
                });
        	}
        }
        /**
         * 共用提交手机号
         */
        private void submitPhone() {
        	// Phone verification reuses showDialog with send type 1 and moves on to
        	// ComplishedBindingActivity.
        	Class<ComplishedBindingActivity> c=ComplishedBindingActivity.class;
        	int sendSMSType=1;
        	showDialog(c, sendSMSType);
        }
        /**
         * 弹出短信验证框
         */
        private void showDialog(final Class<?> c, final int sendSMSType) {
        	// The trimmed text must be non-empty and pass HFSettingCommon.isMobileNO before any
        	// dialog appears. The dialog then shows this number for the user to confirm.
        	final String	content=editText.getText().toString().trim();
        		if(content.equals("")){
        			Toast.makeText(getBaseContext(),"请填写内容",Toast.LENGTH_SHORT).show();
        		}else if(!HFSettingCommon.isMobileNO(content)){
	       			Toast.makeText(getBaseContext(),"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
        		}else{
        			final ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(TextInputActivity.this);
        			selItemDialog.Show(content, "验证码将发送到", "确定","取消",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The number is read from the field again on confirm, so the SMS goes
							// to whatever the field holds at that moment.
							final String	content=editText.getText().toString().trim();
                            MyData.GetInit().SendSMS(content, sendSMSType, new ResponseCallBack() {
								@Override
				        	    public void SendSMSHandler(HFResultMsg msg){
				        	        super.SendSMSHandler(msg);
				        	     if (msg.GetSucceeded()) {
				    					Toast.makeText(getBaseContext(),"验证码发送成功!",Toast.LENGTH_SHORT).show();
				        	    	 	selItemDialog.dismiss();
				    					// The next screen gets the number under the key
				    					// phoneNumber. This screen then finishes, so going back
				    					// skips it.
				    					Intent intent = new Intent(TextInputActivity.this, c);
				    	                intent.putExtra("phoneNumber", content);
				    					startActivity(intent);
				    					finish();
				        	    	 	
				        	     	} else {
				        	     		// Code 411 gets a message that depends on the flow. The
				        	     		// forgot-password type is checked first, then type 1, and
				        	     		// any other type gets the general already-exists text.
				        	     		if(msg.GetCode() == 411){
				        	     			if(sendSMSType==HFSendSMSType.ForgetPassword){
			       						Toast.makeText(getBaseContext(),"该手机号未注册",Toast.LENGTH_SHORT).show();
				        	     			}else if(sendSMSType==1){
					       						Toast.makeText(getBaseContext(),"该手机号码已经注册过欢否\n请直接使用此手机号登录!",Toast.LENGTH_SHORT).show();
				        	     				
				        	     			}else{
					       						Toast.makeText(getBaseContext(),"该手机号码已经存在",Toast.LENGTH_SHORT).show();
				        	     				
				        	     			}
										}else{
											// Any other failure shows the server's code and
											// message joined by a colon.
											Toast.makeText(getBaseContext(),msg.GetCode()+":"+msg.GetMsg(),Toast.LENGTH_SHORT).show();
		        	     				}
				        	     	}
				        	     	// Runs after either outcome, so the dialog closes once the
				        	     	// server replies.
				        	     	selItemDialog.dismiss();
				        	    }
							});
						}
        			});
        		}
        }
        /**
         * 弹出短信验证框，之后进入密码重置
         */
        private void modifyPassword() {
        	// Every password-related type sends the ForgetPassword SMS type and continues to
        	// ResetPasswordActivity.
        	showDialog(ResetPasswordActivity.class, HFSendSMSType.ForgetPassword);
        }
    };   
}
