/*
 * Lists users from the list extra and, on a tap, opens PersonalCenterActivity for that user. The
 * user is not sent directly: nickname, UID, sex, head image URL and description are copied into a
 * new HFTimeLineItemSuperMemo passed under the memo key.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.ui.adapter.MoreUsersListAdapter;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;

/**
 *这个类用于展示 更多用户列表
 *点开每个用户之后跳转到用户详情页即可
 */
public class GroupMoreUsersActivity extends StatActivity implements View.OnClickListener {
	private TextView tvTitle,tvBack;
	private ListView lvMoreUsers;
	
	private HFResultUsersList hfResultUsersList;
	private MoreUsersListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_more_users);
		// The list extra must be an HFResultUsersList; InitViews builds the adapter from it.
		hfResultUsersList = (HFResultUsersList) getIntent().getSerializableExtra("list");
		InitViews();
	}
	
	public void InitViews()
	{
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("更多用户");
		
		tvBack = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvBack.setOnClickListener(this);
		
		lvMoreUsers = (ListView) findViewById(R.id.lv_more_users);
		
		adapter = new MoreUsersListAdapter(hfResultUsersList, GroupMoreUsersActivity.this);
		lvMoreUsers.setAdapter(adapter);
		
		lvMoreUsers.setOnItemClickListener(MoreUsersListener);
	}
	
	AdapterView.OnItemClickListener MoreUsersListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = new Intent();
			intent.setClass(GroupMoreUsersActivity.this, PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			// A blank memo acts as the carrier for the tapped user's profile fields.
			HFTimeLineItemSuperMemo memo =new HFTimeLineItemSuperMemo();
			HFHuaner hfhuaner=(HFHuaner) adapter.getItem(position);
			memo.setCreatorNickName(hfhuaner.GetNickName());
			memo.setCreateUID(hfhuaner.GetUID());
			memo.setCreatorSex(hfhuaner.GetSex());
			memo.setCreatorHeadImgUrl(hfhuaner.GetHeadImgUrl(2));
			// The user's description goes into the memo's description field.
			memo.setDescription(hfhuaner.GetDescribe());
			bundle.putSerializable("memo", memo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_bar_ret:
			finish();
			break;

		default:
			break;
		}
	}
}
