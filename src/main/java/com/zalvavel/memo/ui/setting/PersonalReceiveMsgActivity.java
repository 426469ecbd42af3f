/*
 * Shows a message centre with a personal row and a group row, each opening its own notification
 * list through one shared click listener. Unread counts are read from static counters in HFCommon
 * on every onResume, so coming back from a list shows current numbers.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.util.HFCommon;

/**
 * 消息中心：个人消息和群组消息
 */
public class PersonalReceiveMsgActivity extends StatActivity {
	private TextView tvPersonalNum;
	private TextView tvGroupNum;

	/**
	 * The view id picks the screen: rl_personal_msg opens PersonMessageNotificationActivity, and
	 * the only other row given this listener, rl_group_msg, falls to GroupNotificationActivity.
	 */
	View.OnClickListener RowListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PersonalReceiveMsgActivity.this,
					v.getId() == R.id.rl_personal_msg ? PersonMessageNotificationActivity.class : GroupNotificationActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_receive_msg);
		MemoApplication.addActivity(this);

		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("消息中心");

		RelativeLayout rlPersonal = (RelativeLayout) findViewById(R.id.rl_personal_msg);
		rlPersonal.setOnClickListener(RowListener);
		RelativeLayout rlGroup = (RelativeLayout) findViewById(R.id.rl_group_msg);
		rlGroup.setOnClickListener(RowListener);
		tvPersonalNum = (TextView) findViewById(R.id.tv_personal_msg_num);
		tvGroupNum = (TextView) findViewById(R.id.tv_group_msg_num);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A count of zero or less shows empty text rather than 0; a count of 3 shows "3".
		tvPersonalNum.setText(HFCommon.personalMessageNum > 0 ? String.valueOf(HFCommon.personalMessageNum) : "");
		tvGroupNum.setText(HFCommon.groupMessageNum > 0 ? String.valueOf(HFCommon.groupMessageNum) : "");
	}
}
