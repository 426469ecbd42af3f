/*
 * First step of creating a group: checks the typed name and, if valid, sends a new HFGroup holding
 * only that name to GroupLabelActivity under the HFGROUP key; otherwise shows an error dialog.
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

/**
 * 建群第一步: 填写群名称
 */
public class GroupNameActivity extends StatActivity implements View.OnClickListener{

    /**
	 * tv_navigation_bar_ret:返回按钮
	 * tv_navigation_bar_title:navigationbar标题
	 * etInputGroupName: 输入群名称
	 * btn_next_step: 下一步
	 */
	TextView tvReturn,tvNavigationTitle;
	EditText etInputGroupName;
	Button btnNextStep;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android requires window features to be requested
		// before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_name);
		// Registers this activity with MemoApplication.
		MemoApplication.addActivity(this);
		initView();
	}
	
	private void initView(){
		tvReturn = (TextView)findViewById(R.id.tv_navigation_bar_ret);
		tvNavigationTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvNavigationTitle.setText("填写群名称");
		etInputGroupName = (EditText)findViewById(R.id.et_input_group_name);
		btnNextStep = (Button)findViewById(R.id.btn_next_step);
		
		tvReturn.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.btn_next_step:
			String groupName = etInputGroupName.getText().toString();
			// Length is checked on the trimmed text, 1 to 10 characters: "  ab  " trims to 2 and
			// passes, 11 characters fail, and blank input trims to 0 and fails.
			if(groupName.trim().length() > 0 && groupName.trim().length() < 11){
				
				HFGroup hfGroup = new HFGroup();
				// The untrimmed text is stored, so surrounding spaces stay in the name.
				hfGroup.setGroupName(groupName);
				
				Intent intent = new Intent(GroupNameActivity.this,GroupLabelActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivity(intent);
			}else{
				// The OK button only dismisses the dialog, leaving the typed text for editing.
				Dialog dialog = new AlertDialog.Builder(this).setTitle("群名称不合法").setMessage("群名称为空或者群名称超过十个字").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				dialog.show();
			}
			
			break;
		}
	}
}
