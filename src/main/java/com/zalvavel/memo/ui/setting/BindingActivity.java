/*
 * Lets the user see and manage the phone number and WeChat account bound to their login. onCreate
 * reads the locally held login and bind info from HFMyDataInLocal and sets each button's text,
 * background, listener and visibility to match. Tapping bind starts WXApply's WeChat flow, whose
 * callback lands in MsgReceiver; that either switches the button into unbind mode or, when the
 * WeChat account is already registered, offers an account merge through MyData.UserMerger.
 * Unbinding and merging both report back through ResponseCallBack handlers, and the phone button
 * hands off to TextInputActivity.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultCode;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.wxutility.WXApply;

public class BindingActivity extends StatActivity {
    
    /**
     * A single WeChat button is reused for both binding and unbinding; its text, background and
     * listener are swapped together whenever the bind state changes.
     */
    private Button bWeiXin;
    private Button bPhone;
    private TextView tvTitle;
    private TextView tvHead;
    private TextView tvBindInfo;

    private ImageButton ibBack;
    
    View.OnClickListener BackListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            BindingActivity.this.finish();
        }
        
    };
    
    View.OnClickListener SinaListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            
        }
        
    };
    
    View.OnClickListener WeiXinListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Registers with WeChat, then starts the bind flow; the callback passes only the
            // result code on to MsgReceiver, which decides the button state and any merge prompt.
            WXApply l_wxapply=new WXApply();
            l_wxapply.RegisterWX(BindingActivity.this);
            l_wxapply.HandlerWeiXinBind(BindingActivity.this, new ResponseCallBack(){
                @Override
                public void BindWeiXinHandler(HFResultMsg retMsg) {
                    super.BindWeiXinHandler(retMsg);
                    MsgReceiver(retMsg.GetCode());
                }
            });
        }
    };
    
    View.OnClickListener UnbindWeiXinListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Asks for confirmation first; the unbind request is sent only from the dialog's
            // confirm button.
            final ConformYesorNoDialog selItemDialog = ConformYesorNoDialog
                    .Creat(BindingActivity.this);
            selItemDialog.Show("确信取消微信绑定吗?", "解绑提示", "解绑", "取消",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {//解除绑定
                        	// On success the WeChat entry is cleared from the local bind info and
                        	// the button goes back to bind mode with WeiXinListener; on failure
                        	// the server code and message are toasted. The dialog is dismissed in
                        	// both cases, once the response arrives.
                        	MyData.GetInit().UnbindThirdParty("WX", new ResponseCallBack(){
                        		@Override
                        	    public void ThirdPartyUnbindHandler(HFResultMsg retMsg){
                                    super.ThirdPartyUnbindHandler(retMsg);
                                    if(retMsg.GetSucceeded()){
                                        //保存相关信息
                                        HFMyDataInLocal.GetInit().GetBindInfo().SetWeiXinThird(null);
                                        // The bind info object is fetched, changed in place and
                                        // then handed back through SetBindInfo, the same
                                        // write-back pattern used for the login info.
                                        HFMyDataInLocal.GetInit().SetBindInfo(HFMyDataInLocal.GetInit().GetBindInfo());
                                        
                                        bWeiXin.setText(R.string.haveBindingInfo);
                                        bWeiXin
                                                .setBackgroundResource(R.drawable.round_button);
                                        bWeiXin
                                                .setOnClickListener(WeiXinListener);
                                        Toast.makeText(getBaseContext(), "解绑成功!",
                                                Toast.LENGTH_SHORT).show();
                                        
                                    } else {
                                        Toast.makeText(
                                                getBaseContext(),
                                                retMsg.GetCode() + ":"
                                                        + retMsg.GetMsg(),
                                                        Toast.LENGTH_SHORT).show();
                                    }
                                    selItemDialog.dismiss();
                                }
                       
                        	});
                         
                        }
                    });
        }
        
    };
    
    View.OnClickListener QQListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            
        }
        
    };

    View.OnClickListener PhoneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BindingActivity.this, TextInputActivity.class);
            Bundle bundle = new Bundle();
            // Passes the phone-from-bind code under the activityType key; the other codes in
            // HFSettingCommon cover forgot-password, name, modify-password and phone-from-login.
            bundle.putInt("activityType", HFSettingCommon.textInputActivityPhoneTypeFromBind);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);

        MemoApplication.addActivity(this);

        ibBack=(ImageButton) findViewById(R.id.ibBack);
        bWeiXin=(Button) findViewById(R.id.bWeixin);
        bPhone=(Button) findViewById(R.id.bPhone);
        
        tvTitle=(TextView) findViewById(R.id.tvPerson);
        tvHead=(TextView) findViewById(R.id.headText);
        tvBindInfo=(TextView)findViewById(R.id.unbandtext);
        
        //刷新绑定按钮状态显示
        tvHead.setText("你正在使用"+HFMyDataInLocal.GetInit().GetLogInfo().GetCurrentLogType());
        tvTitle.setText("账号");
        
        // Starts as unbound and is overwritten below only when a non-null, non-empty phone number
        // is stored; in that case the phone bind button is also hidden.
        tvBindInfo.setText("未绑定");
        
        if(HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber()!=null&&
        		!HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber().equals("")){
        	tvBindInfo.setText("已绑定:"+HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber());
        	bPhone.setVisibility(View.INVISIBLE);
        }
        
        // WeChat counts as bound when a WeChat entry exists and its union ID is non-empty. A bound
        // WeChat button shows unbind but stays invisible unless a phone number is also bound, so
        // unbinding is offered only when the account has a phone number.
        if(HFMyDataInLocal.GetInit().GetBindInfo().GetWeiXinThird()!=null&&
           !HFMyDataInLocal.GetInit().GetBindInfo().GetWeiXinThird().GetThirdBindUnionID().equals("")){
            
            bWeiXin.setText(R.string.unBindingInfo);
            bWeiXin.setBackgroundResource(R.drawable.bingd_modify_radius);
            bWeiXin.setOnClickListener(UnbindWeiXinListener);
            bWeiXin.setVisibility(View.INVISIBLE);
            if(HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber() != null && !HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber().equals("")){
                bWeiXin.setVisibility(View.VISIBLE);
            }
        } else {
            // Not bound: the button starts the bind flow, and its background is left as the layout
            // set it.
            bWeiXin.setText(R.string.haveBindingInfo);    //绑定操作
            bWeiXin.setOnClickListener(WeiXinListener);
        }

        ibBack.setOnClickListener(BackListener);
        bPhone.setOnClickListener(PhoneListener);
    }

    
    /**
     * Handles the outcome of a WeChat bind attempt. A success code, as judged by
     * HFCommon.GetRequestSuccess, puts the button into unbind mode with the same visibility rule
     * as onCreate and returns. The already-registered code falls through to the merge prompt
     * below; any other code shows a failure toast and returns.
     */
    public void MsgReceiver(int resultCode){
    	HFMyDataInLocal.GetInit().GetUserInfo();
    	if(HFCommon.GetInit().GetRequestSuccess(resultCode)){//成功
    		 Toast.makeText(getBaseContext(), "微信绑定成功!",      Toast.LENGTH_SHORT).show();
             bWeiXin.setBackgroundResource(R.drawable.bingd_modify_radius);
             bWeiXin.setText(R.string.unBindingInfo);
             bWeiXin.setOnClickListener(UnbindWeiXinListener);
             bWeiXin
                     .setVisibility(View.INVISIBLE);
             if(HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber() != null && !HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber().equals("")){
            	 bWeiXin.setVisibility(View.VISIBLE);
             }
             return;
    	}else{
    		// This is the one branch that does not return, so it is the only path that reaches the
    		// merge dialog after its toast.
    		if(resultCode == HFResultCode.HFRESULT_Code_THIRDPARTY_HAVE_REGISTER){//当前微信已经绑定
    			Toast.makeText(getBaseContext(), "微信已经绑定!", Toast.LENGTH_SHORT).show();
    		}else{
    			Toast.makeText(getBaseContext(), "微信绑定失败!",      Toast.LENGTH_SHORT).show();
    			return;
    		}
    		
    	}
    	    	
		// Confirming merges the WeChat account into the current user via UserMerger, sending the
		// locally held user info. On success the button switches to unbind mode and the dialog
		// closes; on failure the code and message are toasted and the dialog stays open.
		final ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(this);
		selItemDialog.Show("您将要绑定的微信号已经注册，继续绑定将与当前帐号合并，合并后：\n1，将只保留且使用当前账号头像、用户名、姓名、手机号等个人信息。\n2，两个帐号下所有小纸条都将得到保存","帐号合并提示" ,"合并" ,"取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {//确定进行账号合并
				MyData.GetInit().UserMerger("WX", HFMyDataInLocal.GetInit().GetUserInfo(), new ResponseCallBack(){
					 @Override
		                public void UserMergerHandler(HFResultMsg retMsg) {
		                    super.UserMergerHandler(retMsg);
		                    if (retMsg.GetSucceeded()){
		                        Toast.makeText(getBaseContext(), "账号合并成功!",
		                                Toast.LENGTH_SHORT).show();
		                        bWeiXin.setBackgroundResource(R.drawable.bingd_modify_radius);
		                        bWeiXin.setText(R.string.unBindingInfo);
		                        bWeiXin.setOnClickListener(UnbindWeiXinListener);
		                        selItemDialog.dismiss();
		                    }
		                    else
		                         Toast.makeText(getBaseContext(), "合并失败!"+retMsg.GetCode()+":"+retMsg.GetMsg(),
		                                 Toast.LENGTH_SHORT).show();
		                }
				});
				
				
			}
		});
    	    	
    }
    
    /**
     * System back just finishes the activity, like the back image button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
