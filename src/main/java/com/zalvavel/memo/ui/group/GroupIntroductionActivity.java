/*
 * Second step of group creation: reads an introduction, checks it, writes it into the HFGroup
 * passed in as "HFGROUP" and forwards that group to GroupHeadImgActivity. An invalid entry shows a
 * dialog and keeps the user on this screen.
 */
package com.zalvavel.memo.ui.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.group.HFGroup;

public class GroupIntroductionActivity extends StatActivity implements
		View.OnClickListener {

	TextView tvReturn;
	TextView tvTitle;
	Button btnNextStep;
	EditText etGroupIntroduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_introduction);
		MemoApplication.addActivity(this);
		initView();
	}

	private void initView() {
		this.tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		this.tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		this.tvTitle.setText("填写群介绍");
		this.btnNextStep = (Button) findViewById(R.id.btn_next_step_intro);
		this.tvReturn.setOnClickListener(this);
		this.btnNextStep.setOnClickListener(this);
		this.etGroupIntroduction = (EditText) findViewById(R.id.et_group_introduction);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.btn_next_step_intro:
			// 检查群介绍的合法性
			if (etGroupIntroduction.getText().toString().trim().length() == 0
					|| etGroupIntroduction.getText().toString().length() > 140) {
				// 提示群介绍不合法
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("群介绍不合法")
						.setMessage("群介绍为空或者群介绍超过140字")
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
				// The group is read again from the intent each time, so the previous screens' data
				// is carried forward along with the trimmed introduction.
				HFGroup hfGroup = (HFGroup) getIntent()
						.getSerializableExtra("HFGROUP");
				hfGroup.setGroupIntroduction(etGroupIntroduction.getText()
						.toString().trim());

				// 执行正常逻辑
				Intent intent = new Intent(this, GroupHeadImgActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
