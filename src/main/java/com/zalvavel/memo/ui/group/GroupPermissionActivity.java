/*
 * Final step of creating a group: takes the HFGroup passed under "HFGROUP", lets the user choose
 * whether tourists are allowed, and posts the group. The permission field starts as
 * TOURIST_POWER_ON, and each tap on the switch image flips both the value and the drawable.
 * Tapping next step stores the chosen value on the group and calls createGroup, which posts it
 * through MyData. On success the registered activities are exited, the server-assigned id is set
 * on the group, and GroupShareActivity opens with that group. On failure only a toast is shown.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class GroupPermissionActivity extends StatActivity implements View.OnClickListener{
	
	private ImageView ivPermissionSwitch;
	RadioGroup rgPermission;
	RadioButton rbPermissionAllowed;
	RadioButton rbPermissionNotAllowed;
	Button btnNextStep; 
	TextView tvReturn;
	TextView tvNavigationTitle;
	/**
	 * This value is sent if the switch is never tapped, and each tap toggles it between the two
	 * HFGroup constants.
	 */
	int permission=HFGroup.TOURIST_POWER_ON;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_permission);
		// Registering here puts this screen among those that MemoApplication.exitAllActivity acts
		// on after a successful post.
		MemoApplication.addActivity(this);
		initView();
	}

	private void initView() {
		ivPermissionSwitch=(ImageView)findViewById(R.id.iv_permission_switch_groupsetting);
		ivPermissionSwitch.setOnClickListener(this);
		tvReturn=(TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvNavigationTitle=(TextView) findViewById(R.id.tv_navigation_bar_title);
		tvNavigationTitle.setText("群权限设置");
		btnNextStep=(Button) findViewById(R.id.btn_next_step_permission);
		rgPermission=(RadioGroup) findViewById(R.id.rg_permission);
		rbPermissionAllowed=(RadioButton) rgPermission.findViewById(R.id.rb_permission_allowed);
		rbPermissionNotAllowed=(RadioButton) rgPermission.findViewById(R.id.rb_permission_not_allowed);
		tvReturn.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_permission_switch_groupsetting:
			// Any value other than TOURIST_POWER_ON counts as off here, so the next tap sets it
			// back to on.
			if(permission==HFGroup.TOURIST_POWER_ON){
				permission=HFGroup.TOURIST_POWER_OFF;
				ivPermissionSwitch.setImageResource(R.drawable.select_off);
			}else {
				permission=HFGroup.TOURIST_POWER_ON;
				ivPermissionSwitch.setImageResource(R.drawable.select_on);
			}
			break;
		case R.id.btn_next_step_permission:
			// The group is read from the launching intent on every tap of next step; only its
			// tourist power is changed before posting.
			Intent i=getIntent();
			HFGroup hfGroup=(HFGroup) i.getSerializableExtra("HFGROUP");
			hfGroup.setTouristPower(permission);
			createGroup(hfGroup);
			break;
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		default:
			break;
		}
		
	}
	//创建群组接口
	private void createGroup(final HFGroup hfGroup){
		// hfGroup is final so the callback can write the new id into the same object it forwards.
		MyData.GetInit().postGroup(hfGroup, new ResponseCallBack(){			
			public void postGroupHandler(HFResultMsg msg,int groupID) {
				super.postGroupHandler(msg,groupID);
				if(msg.GetSucceeded()){
					// exitAllActivity runs before the share screen is started. The id returned by
					// the server is then set on the group, so GroupShareActivity receives a group
					// that has its id.
					MemoApplication.exitAllActivity();
					hfGroup.setGroupID(groupID);
					Intent i=new Intent(GroupPermissionActivity.this,GroupShareActivity.class);
					i.putExtra("HFGROUP", hfGroup);
					startActivity(i);
				}else{
					// On failure this screen stays open with the chosen permission, so next step
					// can be tapped again.
					Toast.makeText(getBaseContext(), "创建失败，网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
