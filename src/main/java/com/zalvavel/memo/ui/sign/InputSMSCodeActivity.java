/*
 * Last registration step: takes the name, sex, phone number and password gathered by the earlier
 * screens and registers the user with the SMS code typed here. Submit hashes the password and
 * calls MyData.RegisterUser. On success it stores the returned account data and memos locally,
 * opens MainActivity and calls MemoApplication.exitAllActivity. A resend link asks for a new
 * Register code and, once a send succeeds, runs a one-second Handler countdown that keeps the link
 * disabled for 60 seconds.
 */
package com.zalvavel.memo.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFSendSMSType;
import com.zalvavel.memo.model.result.HFResultMemoList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.main.MainActivity;

public class InputSMSCodeActivity extends StatActivity {
    private ImageButton ibBack;
    private Button button;
    private TextView tvTitle, tvResendSMSCode;
    private EditText editSmsCode;
    
    public String strNickName, strPhoneNum, strPwd;
    public int sexType;
    /**
     * Seconds left before another resend is allowed. It is set to 60 after a successful resend and
     * lowered by runnable.
     */
    public int secondsTime;
    
    /** 定时器 */
    Handler handler = new Handler();
    /**
     * Each tick lowers the count first and then reposts itself one second later. Starting from 60,
     * the label shows 59 after one second. On the 60th tick the count reaches 0, the plain label
     * comes back, the view is enabled again and no further post is made.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            secondsTime--;
            if (secondsTime <= 0) {
                tvResendSMSCode.setText(getString(R.string.resend_button));
                tvResendSMSCode.setEnabled(true);
            } else {
                tvResendSMSCode.setText(
                        "等待" + secondsTime + "秒" + getString(R.string.resend_button));
                handler.postDelayed(this, 1000);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_smscode);
        MemoApplication.addActivity(this);
        
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        button = (Button) findViewById(R.id.loginWithPhone);
        tvTitle = (TextView) findViewById(R.id.tvPerson);
        tvResendSMSCode = (TextView) findViewById(R.id.resendCode);
        editSmsCode = (EditText) findViewById(R.id.editSMSCode);
        // The link starts enabled with no countdown; the timer only starts after a successful
        // resend from this screen.
        tvResendSMSCode.setText(
                Html.fromHtml("<u>重新发送验证码</u>"));
        
        tvTitle.setText("验证手机号码");
        
        // These keys must match the ones InputUserPwdActivity puts in. The password arrives as
        // typed and is hashed only at submit.
        strNickName = getIntent().getExtras().getString("name");
        sexType = getIntent().getExtras().getInt("sex");
        strPhoneNum = getIntent().getExtras().getString("phonenum");
        strPwd = getIntent().getExtras().getString("password");
        
        ibBack.setOnClickListener(BackListener);
        button.setOnClickListener(SubmitListener);
        tvResendSMSCode.setOnClickListener(ResendSMSListener);
    }
    
    View.OnClickListener BackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputSMSCodeActivity.this.finish();
        }
    };
    
    View.OnClickListener ResendSMSListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends to the number passed in, using the Register type. The link stays enabled
            // until a reply reports success.
            MyData.GetInit().SendSMS(strPhoneNum, HFSendSMSType.Register, new ResponseCallBack() {
                @Override
                public void SendSMSHandler(HFResultMsg msg) {
                    super.SendSMSHandler(msg);
                    if (msg.GetSucceeded()) {
                        Toast.makeText(getBaseContext(), "短信发送成功，请查收", Toast.LENGTH_SHORT)
                                .show();
                        // 显示定时器
                        secondsTime = 60;
                        tvResendSMSCode.setEnabled(false);
                        handler.postDelayed(runnable, 1000);
                    } else {
                        Toast.makeText(getBaseContext(),
                                "短信发送失败:" + msg.GetCode() + "-" + msg.GetMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
    
    View.OnClickListener SubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            // The code is trimmed and upper-cased before it is sent, so lowercase input goes out
            // in upper case.
            final String strSmsCode =
                    editSmsCode.getText().toString().trim().toUpperCase();
            
            // RegisterUser receives the value from HFCommon's MD5 helper, not the password as
            // typed.
            String strPwdMd5 = HFCommon.GetInit().MD5(strPwd);
            
            MyData.GetInit().RegisterUser(strPhoneNum, strSmsCode, strPwdMd5, strNickName,
                    sexType, new ResponseCallBack() {
                        @Override
                        public void RegisterUserHandler(HFResultMsg msg, HFLoginInfo logInfo,
                                HFUserInfo user, HFResultMemoList memos,
                                HFUserBindInfo bindInfo) {
                            super.SendSMSHandler(msg);
                            if (msg.GetSucceeded()) {
                                // The user, login and bind info are stored, and the memo list is
                                // replaced, before MainActivity opens.
                                HFMyDataInLocal.GetInit().SetUserInfo(user);
                                HFMyDataInLocal.GetInit().SetLogInfo(logInfo);
                                HFMyDataInLocal.GetInit().SetBindInfo(bindInfo);
                                MyMemos.GetInit().setMemoList(memos.getMemoList());
                                Intent intent = new Intent(InputSMSCodeActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                                // Called after MainActivity has been started, on the application's
                                // activity list that each screen in this flow joins in its
                                // onCreate.
                                MemoApplication.exitAllActivity();
                            } else {
                                Toast.makeText(getBaseContext(),
                                        "短信发送失败:" + msg.GetCode() + "-" + msg.GetMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };
    
    @Override
    public void onBackPressed() {
        // Back closes only this screen, the same as the header's back button.
        finish();
    }
    
}
