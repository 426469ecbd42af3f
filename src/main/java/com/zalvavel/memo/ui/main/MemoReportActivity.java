/*
 * Lets the user report a memo. Checkboxes choose one or more categories, and an edit text holds a
 * free description. On Submit, these are sent through MyData.SendReport together with the local
 * user's UID and the memo's group UID. The memo is read from the launching intent's "memo" extra,
 * but only when Submit is pressed. On success the callback opens MemoReportSuccessActivity and
 * closes this screen; on failure it shows a toast and the form stays open.
 */
package com.zalvavel.memo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class MemoReportActivity extends StatActivity {
	EditText editText;
	TextView txtReport;

	TextView tvPerson;
	Button sumit;

	ImageButton ibBack;

	String describe;
	CheckBox cboxsq, cboxfd, cboxbl, cboxgg, cboxqq;
	String category;

	String GUID, item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		MemoApplication.addActivity(this);

		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("取消");
		// The text is set but the view is then hidden, so the header shows nothing here.
		tvPerson.setVisibility(View.GONE);
		sumit = (Button) findViewById(R.id.sumit);
		editText = (EditText) findViewById(R.id.reportadd);
		txtReport = (TextView) findViewById(R.id.reportedit);
		txtReport.setVisibility(View.VISIBLE);
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		cboxsq = (CheckBox) findViewById(R.id.cboxsq);
		cboxfd = (CheckBox) findViewById(R.id.cboxfd);
		cboxbl = (CheckBox) findViewById(R.id.cboxbl);
		cboxgg = (CheckBox) findViewById(R.id.cboxgg);
		cboxqq = (CheckBox) findViewById(R.id.cboxqq);

		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sumit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				describe = editText.getText().toString();
				StringBuilder sb = new StringBuilder();
				String UID = HFMyDataInLocal.GetInit().GetUserInfo().GetUID();

				 // The launching intent must carry an HFTimeLineItemSuperMemo under "memo".
				 // Without it, superMemo is null and getGroupUID throws.
				 HFTimeLineItemSuperMemo superMemo = (HFTimeLineItemSuperMemo)getIntent().getSerializableExtra("memo");
				 item = "memo";
				 GUID = superMemo.getGroupUID();

				// Each checked box appends its code and a "|". The order is fixed as sq=1, gg=2,
				// fd=3, bl=4, qq=5. For example, checking sq and bl gives "1|4|".
				if (cboxsq.isChecked()) {
					sb.append(1).append("|");
				}
				if (cboxgg.isChecked()) {
					sb.append(2).append("|");
				}
				if (cboxfd.isChecked()) {
					sb.append(3).append("|");
				}
				if (cboxbl.isChecked()) {
					sb.append(4).append("|");
				}
				if (cboxqq.isChecked()) {
					sb.append(5).append("|");
				}
				category = sb.toString();
				// An empty string means no box is checked. The user is asked to pick a category
				// and nothing is sent.
				if(category.isEmpty()) {
					Toast.makeText(MemoReportActivity.this, "请选择举报内容", Toast.LENGTH_LONG).show();
				} else {
					// Drops the trailing "|", so "1|4|" becomes "1|4" before sending.
					category = sb.deleteCharAt(sb.length() - 1).toString();
					MyData.GetInit().SendReport(category, describe, UID, GUID, item,
							new ResponseCallBack() {
								@Override
								public void SendReportHandler(HFResultMsg msg) {
									super.SendReportHandler(msg);
									if (msg.GetSucceeded()) {
										Toast.makeText(getBaseContext(), "提交成功!", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent(MemoReportActivity.this, MemoReportSuccessActivity.class);
										startActivity(intent);
										// Finishing here means Back on the success screen does not
										// return to the filled-in form.
										MemoReportActivity.this.finish();
									} else {
										Toast.makeText(getBaseContext(), "提交失败!", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
				}	
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back only closes this screen, which is the same as the back image button.
		finish();
	}
}
