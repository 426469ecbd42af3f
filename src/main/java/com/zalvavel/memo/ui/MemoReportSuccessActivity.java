/*
 * Shows a confirmation screen after a report. Its right-hand button starts MainActivity and then
 * finishes this activity, while the back button only finishes it.
 */
package com.zalvavel.memo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;

public class MemoReportSuccessActivity extends StatActivity {
	private TextView sumit;
	TextView tvPerson;
	ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_success);
		MemoApplication.addActivity(this);

		sumit = (TextView) findViewById(R.id.tv_share);
		sumit.setText("完成");
		
		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("感谢举报");
		
		// Looked up under btn_ret rather than ibBack, so this layout must provide a view with that
		// id for the listener below to attach.
		ibBack = (ImageButton) findViewById(R.id.btn_ret);
		
		//完成按钮点击事件
		sumit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The intent carries no flags, so the activities below this one stay on the stack
				// beneath the new MainActivity.
				Intent intent = new Intent(
						MemoReportSuccessActivity.this,
						MainActivity.class);
				startActivity(intent);
				
				finish();
				
			}
		});
		
		//返回按钮点击事件
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}
};
