package com.zalvavel.memo.ui;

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
import com.zalvavel.memo.model.HFMyDataInLocal;
import com.zalvavel.memo.model.HFResultMsg;
import com.zalvavel.memo.model.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.MyData;
import com.zalvavel.memo.model.ResponseCallBack;

/**
 * Report form for a memo. It needs a serializable "memo" extra of type HFTimeLineItemSuperMemo.
 */
public class MemoReportActivity extends StatActivity {
	EditText editText; // 编辑框
	TextView txtReport; // 标记“其他”的标签
	ImageButton ibBack; // 返回按钮
	TextView tvPerson; // 标题
	Button sumit; // 提交按钮
	CheckBox cboxsq, cboxfd, cboxbl, cboxgg, cboxqq; // 复选框
	String describe; // 其他内容
	String category; // 复选框选择内容
	String item; // 举报类型 涂鸦or回忆录
	String GUID; // 涂鸦or回忆录的ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report);

		MemoApplication.addActivity(this);

		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("取消");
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

		// 返回按钮点击事件
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 提交按钮点击事件
		sumit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 获取编辑框输入内容
				describe = editText.getText().toString();

				// 拼接复选框选择内容
				StringBuilder sb = new StringBuilder();

				// The user id is read on every submit tap, not when the screen is created.
				String UID = HFMyDataInLocal.GetInit().GetUserInfo().GetUID();

				HFTimeLineItemSuperMemo movingWall = (HFTimeLineItemSuperMemo) getIntent()
						.getSerializableExtra("memo");

				item = "memo";

				// Without the "memo" extra, movingWall is null and this line throws
				// NullPointerException.
				GUID = movingWall.getGroupUID();

				// Each checked box appends its code and a "|", always in the order 1 to 5. For
				// example, with cboxsq and cboxbl checked the result is "1|4|", which is trimmed
				// to "1|4" below.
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

				// An empty string means no box is checked, so only a toast is shown and nothing is
				// sent.
				if (category.isEmpty()) {
					Toast.makeText(MemoReportActivity.this, "请选择举报内容",
							Toast.LENGTH_LONG).show();
				} else {

					// This is reached only after at least one code was appended, so the last
					// character is always the trailing "|".
					category = sb.deleteCharAt(sb.length() - 1).toString();
					MyData.GetInit()
							.SendReport(category, describe, UID, GUID, item,
									new ResponseCallBack() {
										@Override
										public void SendReportHandler(
												HFResultMsg _HFResultMsg) {
											super.SendReportHandler(_HFResultMsg);
											// On success the form closes and the thank-you screen
											// opens. On failure the form stays open with its
											// inputs for another try.
											if (_HFResultMsg.GetSucceeded()) {
												Toast.makeText(getBaseContext(),
														"提交成功!",
														Toast.LENGTH_SHORT)
														.show();

												Intent intent = new Intent(
														MemoReportActivity.this,
														MemoReportSuccessActivity.class);
												startActivity(intent);
												finish();
											} else {
												Toast.makeText(getBaseContext(),
														"提交失败!",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
				}
			}
		});

	}

	// 返回键绑定
	@Override
	public void onBackPressed() {
		// The back key behaves the same as ibBack.
		finish();
	}
};
