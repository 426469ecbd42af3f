/*
 * Shows the settings screen for the group passed in the intent, where the user can switch tourist
 * permission on or off and can either quit or delete the group. initView adapts the layout to the
 * user's grade, and onClick later relies on that choice. Each change goes through the MyData
 * singleton with an anonymous ResponseCallBack that overrides only the handler for that request.
 * The permission switch is flipped locally before the request is sent and flipped back if the
 * server reports failure.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.main.MainActivity;

public class GroupSettingActivity extends StatActivity implements View.OnClickListener {

	/**
	 * Read from the intent in onCreate before initView runs, since initView and every click
	 * handler dereference it without a null check.
	 */
	HFGroup hfGroup;
	private TextView tvReturn;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvSetting;
	private RelativeLayout rlGroupMessagePeompt;
	private RelativeLayout rlPermissionSwitch;
	private Button btnProcessGroup;
	private ImageView ivMessageSwitch;
	private ImageView ivPermissionSwitch;
	private final int MESSAGE_ON=1;
	private final int MESSAGE_OFF=0;
	/**
	 * touristPower values: 1 is on and 0 is off, matching the "1" and "0" strings sent to the
	 * server in onClick.
	 */
	private final int PERMISSION_ON=1;
	private final int PERMISSION_OFF=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_setting);
		// The cast assumes the caller stored an HFGroup under "HFGROUP"; initView uses it straight
		// away.
		hfGroup = (HFGroup) getIntent().getSerializableExtra("HFGROUP");
		initView();
	}
	private void initView() {
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvRight = (TextView) findViewById(R.id.tv_navigation_bar_right);
		tvSetting = (TextView) findViewById(R.id.tv_permission_switch_groupsetting);
		rlGroupMessagePeompt = (RelativeLayout) findViewById(R.id.rl_group_message_prompt);
		rlPermissionSwitch = (RelativeLayout) findViewById(R.id.rl_permission_switch_groupsetting);
		btnProcessGroup = (Button) findViewById(R.id.btn_process_group_groupsetting);
		btnProcessGroup.setOnClickListener(this);
		// The message prompt row is hidden for every user, whatever their grade.
		rlGroupMessagePeompt.setVisibility(View.GONE);
		//非超级管理员
		if (hfGroup.getUserGrade() != HFGroup.USERGRADE_OWNER) {
			rlPermissionSwitch.setVisibility(View.GONE);
			tvSetting.setVisibility(View.GONE);
			btnProcessGroup.setText("退出群组");
		}
		tvTitle.setText("群设置");
		ivMessageSwitch = (ImageView) findViewById(R.id.iv_message_switch_groupsetting);
		ivPermissionSwitch = (ImageView) findViewById(R.id.iv_permission_switch_groupsetting);
		ivPermissionSwitch.setOnClickListener(this);
		// Only the off state sets an icon here, so the on state shows whatever image the layout
		// declares.
		if (hfGroup.getTouristPower()==PERMISSION_OFF) {
			ivPermissionSwitch.setImageResource(R.drawable.select_off);
		}
		tvReturn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_permission_switch_groupsetting:
			// 0关1开
			if (hfGroup.getTouristPower()==PERMISSION_ON) {
				hfGroup.setTouristPower(PERMISSION_OFF);
				ivPermissionSwitch.setImageResource(R.drawable.select_off);
				// Labels are copied into an array sized to the list, e.g. three labels give a
				// String[3], and sent with the new flag "0" along with the unchanged name,
				// introduction and ID.
				int listLabelize = hfGroup.getLabelList().size();
				String[] sLable = hfGroup.getLabelList().toArray(new String[listLabelize]);
				MyData.GetInit().SetGroupInfo(hfGroup.getGroupName(), hfGroup.getGroupIntroduction(), hfGroup.getGroupID(), sLable, "0", new ResponseCallBack(){

					@Override
					public void setGroupInfoHandler(HFResultMsg msg) {
						super.setGroupInfoHandler(msg);
						if (msg.GetSucceeded()) {
							GroupSettingActivity.this.finish();
						}else {
							Toast.makeText(getBaseContext(), "修改失败!", Toast.LENGTH_SHORT).show();
							// Restores the previous value so the object and the icon still match
							// what the server holds.
							hfGroup.setTouristPower(PERMISSION_ON);
							ivPermissionSwitch.setImageResource(R.drawable.select_on);
						}
					}
					
				});
			}else {
				// Mirror of the branch above: it turns permission on, sends "1", and falls back to
				// off if the request fails.
				hfGroup.setTouristPower(PERMISSION_ON);
				ivPermissionSwitch.setImageResource(R.drawable.select_on);
				int listLabelize = hfGroup.getLabelList().size();
				String[] sLable = hfGroup.getLabelList().toArray(new String[listLabelize]);
				MyData.GetInit().SetGroupInfo(hfGroup.getGroupName(), hfGroup.getGroupIntroduction(), hfGroup.getGroupID(), sLable, "1", new ResponseCallBack(){

					@Override
					public void setGroupInfoHandler(HFResultMsg msg) {
						super.setGroupInfoHandler(msg);
						if (msg.GetSucceeded()) {
							GroupSettingActivity.this.finish();
						}else {
							Toast.makeText(getBaseContext(), "修改失败!", Toast.LENGTH_SHORT).show();
							hfGroup.setTouristPower(PERMISSION_OFF);
							ivPermissionSwitch.setImageResource(R.drawable.select_off);
						}
					}
					
				});
			}
			break;
			
		case R.id.btn_process_group_groupsetting:
			// Only non-owners have this text, set in initView, so they quit; for any other text
			// the group is deleted.
			if (btnProcessGroup.getText().equals("退出群组")) {
				//quit group
				MyData.GetInit().quitGroup(hfGroup.getGroupID(),new ResponseCallBack() {

					@Override
					public void quitGroupHandler(HFResultMsg msg) {
						super.quitGroupHandler(msg);
						// 204 counts as success; 413 means the group is already gone, so quitting
						// still returns to MainActivity; any other code shows a toast and stays on
						// this screen.
						if (msg.GetCode() == 204) {
							Toast.makeText(getBaseContext(), "退出群组成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getBaseContext(),MainActivity.class);
							startActivity(intent);
						}else if (msg.GetCode() == 413) {
							Toast.makeText(getBaseContext(), "退出群组失败，群组已被删除", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getBaseContext(),MainActivity.class);
							startActivity(intent);
						}
						
						else {
							Toast.makeText(getBaseContext(), "退出群组失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					
				});
			}
			else {
				//delete group
				MyData.GetInit().deleteGroup(hfGroup.getGroupID(),new ResponseCallBack() {

					@Override
					public void deleteGroupHandler(HFResultMsg msg) {
						super.deleteGroupHandler(msg);
						// Unlike quitting, a 413 here only shows a toast and does not leave the
						// screen.
						if (msg.GetCode() == 204) {
							Toast.makeText(getBaseContext(), "解散群组成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getBaseContext(),MainActivity.class);
							startActivity(intent);
						}
						else if (msg.GetCode() == 413) {
							Toast.makeText(getBaseContext(), "解散群组失败，群组已被删除", Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(getBaseContext(), "解散群组失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					
				});
				
			}
			break;
			
			
		case R.id.tv_navigation_bar_ret:
			this.finish();
			break;
		default:
			break;
		}
	}

}
