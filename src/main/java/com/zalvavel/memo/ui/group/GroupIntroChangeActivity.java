/*
 * Edits the introduction of an existing group passed in as "HFGROUP". Submitting an empty text
 * shows a prompt; otherwise SetGroupInfo is sent with the new text plus the group's current name,
 * ID, labels and tourist power, so those values are sent again as they are. On success a toast is
 * shown and the screen closes; on failure it stays open with an error toast.
 */
package com.zalvavel.memo.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class GroupIntroChangeActivity extends StatActivity implements
		View.OnClickListener {

	private ImageButton btnReturn;
	Button btnSubmit;
	EditText etGroupIntro;

	String introduction;
	int groupID;
	HFGroup hfGroup;

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_intro_change);
		hfGroup = (HFGroup) getIntent().getSerializableExtra("HFGROUP");
		initView();

	}

	private void initView() {
		etGroupIntro = (EditText) findViewById(R.id.et_groupintro_gruopintrochangactivity);
		btnSubmit = (Button) findViewById(R.id.btn_groupintro_chang_groupintrochangactivity);

		// 标题
		btnReturn = (ImageButton) findViewById(R.id.ibBack);
		tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvTitle.setText("修改群组介绍");
		btnReturn.setOnClickListener(this);
		// 提交
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.btn_groupintro_chang_groupintrochangactivity:
			// Only an empty string is rejected here; text made only of spaces passes, unlike the
			// creation screen which trims first.
			if ((etGroupIntro.getText().toString() == null)
					|| (etGroupIntro.getText().toString().equals(""))) {
				Toast.makeText(getBaseContext(), "请输入群组介绍", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			introduction = etGroupIntro.getText().toString();

			int listLabelize = hfGroup.getLabelList().size();
			// The label list is turned into a String array sized to the list, the form
			// SetGroupInfo takes.
			String[] sLable = hfGroup.getLabelList().toArray(
					new String[listLabelize]);
			groupID = hfGroup.getGroupID();

			MyData.GetInit().SetGroupInfo(hfGroup.getGroupName(),
					introduction, groupID, sLable,
					hfGroup.getTouristPower() + "", new ResponseCallBack() {
						@Override
						public void setGroupInfoHandler(HFResultMsg msg) {
							super.setGroupInfoHandler(msg);
							if (msg.GetSucceeded()) {
								Toast.makeText(getBaseContext(),
										"群组介绍修改成功!", Toast.LENGTH_SHORT).show();
								// finish runs only on success, so the user can edit and submit
								// again after a failure.
								finish();
							} else {
								Toast.makeText(getBaseContext(), "群组介绍修改失败!",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			break;
		}
	}
}
