/*
 * Lets the user edit either their nickname or their signature on one screen, picked by the "type"
 * string extra that onCreate reads. Submitting trims and checks the text, then calls
 * MyData.SetUserInfo, which always takes nickname, sex and signature together. The two fields not
 * being edited are taken from the local user copy in HFMyDataInLocal so the server keeps them.
 * When the server reports success, the local copy is updated, the new text goes back to the caller
 * in the result intent, and the screen closes.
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
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

/** 修改用户名与个性签名
 * Activity设置编辑状态是通过 getIntent().getStringExtra("type")来接收其他activity传过来的值
 */
public class ModifyUserNameActivity extends StatActivity {
	
	private ImageButton ibBack;
	private EditText editText;
	private Button button;
	private TextView tvTitle;
	
	/**
	 * Set once in onCreate from the intent and compared again on each submit, so callers must pass
	 * a "type" extra, since equals on a missing extra throws a NullPointerException. Submit treats
	 * any value other than "setName" as a signature edit, while the title is chosen by comparing
	 * with "setSaying".
	 */
	private String type;
	OnClickListener BackListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	OnClickListener SubmitListener=new  OnClickListener() {
		@Override
		public void onClick(View v) {
			// Trimming makes whitespace-only input count as empty, and the length limits below
			// apply to the trimmed text; for example "  ab  " becomes "ab", which is 2 characters.
			final String content=editText.getText().toString().trim();
			if(type.equals("setName")){
				//修改用户名
				if(content.equals("")){
					Toast.makeText(getBaseContext(), "\u8bf7\u586b\u5199\u5185\u5bb9", Toast.LENGTH_SHORT).show();
				}else if(content.length()>11){
					// The limit counts UTF-16 chars of the trimmed text: 11 characters pass and 12
					// are rejected.
					Toast.makeText(getBaseContext(), "\u8bf7\u4e0d\u8981\u8d85\u8fc711\u5b57", Toast.LENGTH_SHORT).show();
				}else if(HFCommon.GetInit().haveInvalidChar(content)){
					// Only names that pass the empty and length checks reach HFCommon's character
					// check, and its rule is the last gate before the request is sent.
					Toast.makeText(getBaseContext(), "\u8f93\u5165\u7684\u7528\u6237\u540d\u542b\u6709\u7279\u6b8a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
				}else{
					//调用修改用户名的API，然后显示修改成功
					//由于修改用户名和签名的API一样，只是传入的参数不一样类型，所以利用另一个参数来保存不需要修改的数据
					int sexType=HFMyDataInLocal.GetInit().GetUserInfo().GetSex();
					// Sex and signature are resent unchanged so that this update only alters the
					// nickname on the server.
					String sign=HFMyDataInLocal.GetInit().GetUserInfo().GetDescribe();
					// The request is asynchronous; nothing local changes until SetUserInfoHandler
					// runs with the result.
					MyData.GetInit().SetUserInfo(content, sexType, sign, new ResponseCallBack() {
						@Override
						public void SetUserInfoHandler(HFResultMsg msg) {
							super.SetUserInfoHandler(msg);
							if(msg.GetSucceeded()){
								Toast.makeText(getBaseContext(), "\u7528\u6237\u540d\u4fee\u6539\u6210\u529f!", Toast.LENGTH_SHORT).show();
								//同时修改本地的用户信息
								HFUserInfo userInfo=HFMyDataInLocal.GetInit().GetUserInfo();
								// The local copy is changed only after the server confirms, so a
								// failed request leaves it matching the server.
								userInfo.SetNickName(content);
								userInfo.SetSex(sexType);
								if(sexType==2){
									userInfo.SetSex(2);
								}
								//只修改用户名，不修改性别，要保存原来的性别
								HFMyDataInLocal.GetInit().SetUserInfo(userInfo);
								//对返回的值进行保存
								Intent intent = new Intent();
								Bundle bundleBack = new Bundle();
								// This reads the field again instead of using content, so the
								// caller gets the untrimmed text; " Tom " is sent as "Tom" but
								// returned as " Tom ".
								bundleBack.putString("nickName", editText.getText().toString());
								intent.putExtras(bundleBack);
								// The caller can read "nickName" from this result; on failure no
								// result is set and the screen stays open for another try.
								setResult(RESULT_OK, intent);
								finish();
								
							}else{
								Toast.makeText(getBaseContext(), "\u7528\u6237\u540d\u4fee\u6539\u5931\u8d25!", Toast.LENGTH_SHORT).show();
							}
						}
					});
					
				}
			}else{
				//修改签名
				if(content.equals("")){
					Toast.makeText(getBaseContext(), "\u8bf7\u586b\u5199\u5185\u5bb9", Toast.LENGTH_SHORT).show();
				}else if(content.length()>20){
					// Signatures allow up to 20 characters and, unlike nicknames, skip the
					// special-character check.
					Toast.makeText(getBaseContext(), "\u7b7e\u540d\u8bf7\u4e0d\u8981\u8d85\u8fc720\u5b57", Toast.LENGTH_SHORT).show();
				}else{
					//利用另一个参数来保存不需要修改的数据
					int sexType=HFMyDataInLocal.GetInit().GetUserInfo().GetSex();
					// The nickname and sex are resent unchanged so that only the signature
					// changes.
					String nickname=HFMyDataInLocal.GetInit().GetUserInfo().GetNickName();
					MyData.GetInit().SetUserInfo(nickname, sexType, content, new ResponseCallBack() {
						
						@Override
						public void SetUserInfoHandler(HFResultMsg msg) {
							super.SetUserInfoHandler(msg);
							if(msg.GetSucceeded()){
								Toast.makeText(getBaseContext(), "\u7b7e\u540d\u4fee\u6539\u6210\u529f!", Toast.LENGTH_SHORT).show();
								HFUserInfo userInfo=HFMyDataInLocal.GetInit().GetUserInfo();
								userInfo.SetSex(sexType);
								//修改后的内容
								userInfo.SetDescribe(content);
								if(sexType==2){
									userInfo.SetSex(2);
								}
								//只修改签名，不修改性别，要保存原来的性别
								HFMyDataInLocal.GetInit().SetUserInfo(userInfo);
								
								//返回修改后的内容
								Intent intent = new Intent();
								Bundle bundleBack = new Bundle();
								// The edited text goes back under "signSaying" and is untrimmed,
								// the same way the nickname branch reads the field.
								bundleBack.putString("signSaying", editText.getText().toString());
								intent.putExtras(bundleBack);
								setResult(RESULT_OK, intent);
								finish();
								
							}else{
								Toast.makeText(getBaseContext(), "\u7b7e\u540d\u4fee\u6539\u5931\u8d25!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_name);
		MemoApplication.addActivity(ModifyUserNameActivity.this);
		ibBack=(ImageButton)findViewById(R.id.ibBack);
		editText=(EditText)findViewById(R.id.editText);
		button=(Button)findViewById(R.id.submitCommon);
		tvTitle=(TextView)findViewById(R.id.tvPerson);
		//判断type的值是什么
		type =getIntent().getStringExtra("type");
		// Only the signature mode gets a hint, and the nickname mode keeps the layout's default
		// hint.
		if(type.equals("setSaying")){
			tvTitle.setText("\u7f16\u8f91\u4e2a\u6027\u7b7e\u540d");
			editText.setHint("\u8bf7\u8f93\u5165\u65b0\u7684\u7b7e\u540d");
		}else{
			tvTitle.setText("\u4fee\u6539\u7528\u6237\u540d");
		}
		ibBack.setOnClickListener(BackListener);
		button.setOnClickListener(SubmitListener);
		
	}

}
