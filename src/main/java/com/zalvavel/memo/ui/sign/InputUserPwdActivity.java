/*
 * Second registration step: takes a phone number and a password, checks them, and asks the server
 * to send a Register SMS code to that number. Only when the send succeeds does it open
 * InputSMSCodeActivity. It forwards the name and sex received from InputUserInfoActivity together
 * with the phone number and password.
 */
package com.zalvavel.memo.ui.sign;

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
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.setting.HFSettingCommon;

public class InputUserPwdActivity extends StatActivity {
    private ImageButton ibBack;
    private Button button;
    private EditText editPhone;
    private EditText editPwd;
    private TextView tvTitle;
    public int sexType;
    public String strName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_user_pwd);
        MemoApplication.addActivity(this);
        
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        button = (Button) findViewById(R.id.loginWithPhone);
        tvTitle = (TextView) findViewById(R.id.tvPerson);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editPwd = (EditText) findViewById(R.id.editPwd);
        
        tvTitle.setText("设置账号和密码");
        
        // name and sex come from InputUserInfoActivity and are only passed along.
        strName = getIntent().getExtras().getString("name");
        sexType = getIntent().getExtras().getInt("sex");
        ibBack.setOnClickListener(BackListener);
        button.setOnClickListener(SubmitListener);
        
    }
    
    View.OnClickListener BackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputUserPwdActivity.this.finish();
        }
    };
    
    View.OnClickListener SubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String strPhoneNum = editPhone.getText().toString().trim();
            final String strPwd = editPwd.getText().toString().trim();
            // The phone number is checked first, so a bad number hides any password problem.
            if (!HFSettingCommon.isMobileNO(strPhoneNum)) {
                Toast.makeText(getBaseContext(), "请填写正确的手机号码", Toast.LENGTH_SHORT)
                        .show();
            } else
            
            if (strPwd.length() >= 6 && strPwd.length() <= 16) {
                
                // Reached only with a valid number and a trimmed password of 6 to 16 characters.
                // For example, " abc12 " trims to 5 characters and gets the length message
                // instead.
                MyData.GetInit().SendSMS(strPhoneNum, HFSendSMSType.Register, new ResponseCallBack() {
                    @Override
                    public void SendSMSHandler(HFResultMsg msg) {
                        super.SendSMSHandler(msg);
                        if (msg.GetSucceeded()) {
                            Intent intent = new Intent(InputUserPwdActivity.this,
                                    InputSMSCodeActivity.class);
                            // These keys must match the ones InputSMSCodeActivity reads. The
                            // password is passed trimmed but not hashed; hashing happens on the
                            // code screen.
                            Bundle bundle = new Bundle();
                            bundle.putInt("sex", sexType);
                            bundle.putString("name", strName);
                            bundle.putString("phonenum", strPhoneNum);
                            bundle.putString("password", strPwd);
                            intent.putExtras(bundle);
                            // This screen stays open, so going back from the code screen returns
                            // here.
                            startActivity(intent);
                        } else {
                            // The server reply's isExistPhoneNum flag picks between the
                            // already-registered message and the general code-and-message text.
                            if (msg.isExistPhoneNum()) {
                                Toast.makeText(getBaseContext(), "手机号码已经注册",
                Toast.LENGTH_SHORT).show();
                            } else {
                            Toast.makeText(getBaseContext(),
                                    "短信发送失败:" + msg.GetCode() + "-" + msg.GetMsg(),
                                            Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                
            } else {
                Toast.makeText(getBaseContext(), "请填写6-16位的密码", Toast.LENGTH_SHORT).show();
            }
            
        }
    };
    
    @Override
    public void onBackPressed() {
        finish();
    }
}
