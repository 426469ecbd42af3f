/*
 * Lists the groups passed in the groups extra and opens GroupMemoActivity for the tapped one; the
 * back button only finishes the activity.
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
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.ui.adapter.GroupListAdapter;

public class GroupMoreGroupsActivity extends StatActivity implements View.OnClickListener {
	
	private TextView tvTitle,tvBack;
	private ListView lvMoreGroups;
	
	private HFResultGroupList hfResultGroupList;
	private GroupListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_more_groups);
		
		// The extra must hold an HFResultGroupList; InitViews builds the adapter from its group
		// list right away.
		hfResultGroupList = (HFResultGroupList) getIntent().getSerializableExtra("groups");
		
		InitViews();
	}

	public void InitViews()
	{
		lvMoreGroups = (ListView) findViewById(R.id.lv_more_groups);
		
		adapter = new GroupListAdapter (this, hfResultGroupList.getListGroup());
		lvMoreGroups.setAdapter(adapter);
		
		lvMoreGroups.setOnItemClickListener(ClickGroupListener);
		
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("更多群组");
		
		tvBack = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvBack.setOnClickListener(this);
	}
	
	
	/**
	 * Initialised with the field, so it exists before InitViews attaches it to the list.
	 */
	AdapterView.OnItemClickListener ClickGroupListener =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(GroupMoreGroupsActivity.this, GroupMemoActivity.class);
			Bundle bundle = new Bundle();
			// The tapped HFGroup goes under the HFGROUP key that GroupMemoActivity reads in
			// onCreate.
			HFGroup hfgroup = (HFGroup) adapter.getItem(position);
			bundle.putSerializable("HFGROUP", hfgroup);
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
