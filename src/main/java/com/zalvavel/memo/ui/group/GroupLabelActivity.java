/*
 * First step of group creation: collects up to five labels from fixed input fields, checks them,
 * and forwards the HFGroup passed in as "HFGROUP" with the labels set to
 * GroupIntroductionActivity. isLabelLegal must pass before anything is stored; the labels are then
 * trimmed and blank fields are skipped, keeping their order.
 */
package com.zalvavel.memo.ui.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.group.HFGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupLabelActivity extends StatActivity implements
		View.OnClickListener {

	private TextView tvReturn;
	private TextView tvTitle;
	private Button btnNextStep;
	/**
	 * Loops index listEditTextLabel up to this count, so it must match the five fields added in
	 * initView.
	 */
	private final int LABEL_NUM = 5; // 5个标签
	/**
	 * Filled in a fixed order, et_label_0 to et_label_4, which sets the order of the stored
	 * labels.
	 */
	private List<EditText> listEditTextLabel = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_label);
		MemoApplication.addActivity(this);
		initView();
	}

	private void initView() {
		this.tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		this.tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		this.tvTitle.setText("填写群标签");
		this.btnNextStep = (Button) findViewById(R.id.btn_next);
		// 标签控件，需要用个List将其控制，存储
		EditText etLabel;
		etLabel = (EditText) findViewById(R.id.et_label_0);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_1);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_2);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_3);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_4);
		listEditTextLabel.add(etLabel);
		this.tvReturn.setOnClickListener(this);
		this.btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.btn_next:
			// 检查标签
			if (this.isLabelLegal() == false) {
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("群标签不合法")
						.setMessage("至少填写一个群标签且标签最多四个字")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			} else {
				HFGroup hfGroup = (HFGroup) getIntent()
						.getSerializableExtra("HFGROUP");
				// 添加标签
				List<String> listLabel = new ArrayList<String>();
				// Blank fields are dropped rather than stored as empty labels; e.g. fields "", "
				// 旅行 ", "", "美食", "" give ["旅行", "美食"].
				for (int i = 0; i < LABEL_NUM; i++) {
					if (listEditTextLabel.get(i).getText().toString().trim()
							.length() > 0) {
						listLabel.add(listEditTextLabel.get(i).getText()
								.toString().trim());
					}
				}
				hfGroup.setLabelList(listLabel);
				Intent intent = new Intent(this, GroupIntroductionActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when at least one trimmed label is non-empty and no trimmed label is
	 * longer than 4 characters; e.g. "旅行" alone passes, all blank fails, and "abcde" anywhere
	 * fails.
	 */
	private boolean isLabelLegal() {
		boolean labelLegal = true;
		int filledLabelNum = 0;
		for (int i = 0; i < LABEL_NUM; i++) {
			if (listEditTextLabel.get(i).getText().toString().trim().length() > 0) {
				if (listEditTextLabel.get(i).getText().toString().trim()
						.length() > 4) {
					labelLegal = false;
					// One label that is too long is enough to fail, so the loop stops early;
					// filledLabelNum may then stay 0, but the result is false either way.
					break;
				}
				filledLabelNum++;
			}
		}
		if (filledLabelNum == 0) {
			labelLegal = false;
		}
		return labelLegal;
	}
}
