/*
 * Lets the user edit up to five labels for the group passed in the intent under "HFGROUP".
 * initView adds the five label fields to listEditTextLabel in screen order, and both isLabelLegal
 * and the submit loop read them by index 0 to LABEL_NUM-1. On submit, isLabelLegal decides whether
 * anything is sent. If it passes, the non-blank trimmed labels go to MyData with the group's ID
 * and tourist power, and the screen closes only when the server reports success.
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
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupLabelChangeActivity extends StatActivity implements View.OnClickListener{

	HFGroup hfGroup;
	private Button btnSubmit;
	private TextView tvReturn;
	private TextView tvTitle;
	/**
	 * Must equal the number of fields added in initView, because both loops call
	 * listEditTextLabel.get(i) up to this bound.
	 */
	private final int LABEL_NUM = 5;
	private List<EditText> listEditTextLabel = new ArrayList<EditText>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_label_change);
		Intent it = this.getIntent();
		// The submit path reads groupId and tourist power from this object, so the extra must be
		// present before the button is pressed.
		hfGroup = (HFGroup) it.getSerializableExtra("HFGROUP");
		initView();
	}
	private void initView()
	{
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("修改群组标签");
		btnSubmit = (Button) findViewById(R.id.btn_submit_grouplabelchange);
		EditText etLabel;
		etLabel = (EditText) findViewById(R.id.et_label_0_grouplabelchange);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_1_grouplabelchange);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_2_grouplabelchange);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_3_grouplabelchange);
		listEditTextLabel.add(etLabel);
		etLabel = (EditText) findViewById(R.id.et_label_4_grouplabelchange);
		listEditTextLabel.add(etLabel);
		tvReturn.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_submit_grouplabelchange://上传群组标签
			// Invalid input only shows the dialog, and nothing is sent.
			if (!isLabelLegal()) 
			{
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
			}
			else
			{
				List<String> listLabel = new ArrayList<String>();
				// Blank fields are skipped and order is kept: fields "ab", "", " cd ", "", "" give
				// the array ["ab", "cd"].
				for (int i=0; i<LABEL_NUM; i++) 
				{
					if (listEditTextLabel.get(i).getText().toString().trim().length()>0)
					{
						listLabel.add(listEditTextLabel.get(i).getText().toString().trim());
					}
				}
				int listLabelize = listLabel.size();
				String[] sLable = listLabel.toArray(new String[listLabelize]);
				
				int groupId = hfGroup.getGroupID();
					
					// The group's current tourist power is converted to a string by concatenation
					// and sent along with the new labels.
					MyData.GetInit().SetGroupInfo(null, null, groupId, sLable, hfGroup.getTouristPower()+"", new ResponseCallBack()
					{
						@Override
				        public void setGroupInfoHandler(HFResultMsg msg) 
				        {
							super.setGroupInfoHandler(msg);
							if (msg.GetSucceeded()) 
							{							
								Toast.makeText(getBaseContext(), "群组介绍修改成功!", Toast.LENGTH_SHORT).show();
								// The activity closes only on success; on failure the typed labels
								// stay on screen.
								finish();
							}
							else
							{
								Toast.makeText(getBaseContext(), "群组介绍修改失败!", Toast.LENGTH_SHORT).show();
							}
				        }
					});		
			}
			break;
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		}
	}
	
	/**
	 * 群标签是否合法：至少一个标签，且每个标签最多四个字
	 */
	private boolean isLabelLegal()
	{
		// Length is counted in characters after trimming, so "一二三四" passes and "一二三四五" returns
		// false at once.
		boolean bLable = true;
		int nLabelNum = 0;
		for (int i=0; i<LABEL_NUM; i++) 
		{
			if (listEditTextLabel.get(i).getText().toString().trim().length()>0) 
			{
				if (listEditTextLabel.get(i).getText().toString().trim().length()>4) 
				{
					return false;
				}
				else
				{
					nLabelNum++;
				}
			}
		}
		
		// Five blank fields leave the count at 0, which fails the rule that at least one label is
		// required.
		if (nLabelNum==0) 
		{
			bLable = false;
		}
		return bLable;
	}
}
