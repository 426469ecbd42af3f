/*
 * Feedback form. Submit rejects blank text and text that HFCommon.haveInvalidChar flags, then
 * sends the trimmed text through MyData.UserFeedBack and toasts the outcome. The on-screen back
 * button and the system back key both just finish.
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
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class TalkmeActivity extends StatActivity {

	private EditText editText;
	private Button button;
	private ImageButton ibBack;
	private TextView tvPerson;

	View.OnClickListener BackListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	View.OnClickListener SubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Blank or whitespace-only input stops here with a toast, before validation or any
			// network call.
			if (editText.getText().toString().trim().equals("")) {
				Toast.makeText(getBaseContext(), "请填写内容", Toast.LENGTH_SHORT).show();
				return;
			}

			String name = editText.getText().toString().trim();

			// Flagged text is refused with a toast and nothing is sent.
			if (HFCommon.GetInit().haveInvalidChar(name)) {
				Toast.makeText(getBaseContext(), "输入的用户名含有特殊字符", Toast.LENGTH_SHORT).show();
			} else {

				// The text is read and trimmed again, so it gives the same value as name.
				MyData.GetInit().UserFeedBack(
						editText.getText().toString().trim(), new ResponseCallBack() {

							@Override
							public void UserFeedbackHandler(HFResultMsg msg) {
								// The success text is replaced by the failure prefix plus the
								// server message when GetSucceeded is false. The screen stays open
								// in both cases.
								String msgInfo = "提交成功";
								if (!msg.GetSucceeded()) {
									msgInfo = "提交失败:" + msg.GetMsg();
								}
								Toast.makeText(getBaseContext(), msgInfo, Toast.LENGTH_SHORT).show();
							}

						});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talkme);
		MemoApplication.addActivity(this);
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		editText = (EditText) findViewById(R.id.editText);
		button = (Button) findViewById(R.id.submitCommon);
		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("参与感");
		ibBack.setOnClickListener(BackListener);
		button.setOnClickListener(SubmitListener);
	}

	/**
	 * Overridden so the system back key only calls finish.
	 */
	public void onBackPressed() {
		finish();
	}
}
