/*
 * Shows the groups that the user passed as "USER_ID" in the intent belongs to. onCreate builds the
 * adapter, wires the views, and then starts an asynchronous fetch. The adapter is attached to the
 * list only when that fetch succeeds. An empty result reveals a placeholder layout. Tapping a row
 * opens GroupMemoActivity with that group under "HFGROUP".
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.GroupListAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;

/**
 * 用户参与的群组列表
 */
public class GroupListActivity extends StatActivity implements View.OnClickListener{

	private TextView tvReturn;
	private TextView tvTitle;
	private XListView xlvGroupList;
	GroupListAdapter adapter;
	
	//通过Intent参数传入的用户ID
	String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		
		Intent it = getIntent();
		// A missing extra leaves uid null, and it is still passed to the fetch.
		uid = it.getStringExtra("USER_ID");
		
		adapter = new GroupListAdapter(this);
		initView();
		// The fetch only starts here, so the settings applied to the list below take effect before
		// the callback runs.
		getGroupList();
		
		xlvGroupList.setPullRefreshEnable(false);	//不允许下拉刷新
		xlvGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(GroupListActivity.this,GroupMemoActivity.class);
				// List positions sit one above adapter indexes, so tapping position 1 opens
				// items.get(0).
				it.putExtra("HFGROUP",adapter.getItems().get(position-1));
				startActivity(it);
			}
		});
	}
	
	/**
	 * 初始化View
	 */
	private void initView() 
	{
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("群组列表");
		xlvGroupList = (XListView) findViewById(R.id.xlv_group_list_activity);
		tvReturn.setOnClickListener(this);
	}

	/**
	 * 获得群组列表
	 */
	private void getGroupList() 
	{
		// The returned ID is not used; the fetch below uses uid from the intent.
		HFMyDataInLocal.GetInit().GetUserInfo().GetUID();
		MyData.GetInit().getGroupListByUserID(uid, 
				new ResponseCallBack() {
					@Override
			        public void getGroupListByUserIDHandler(HFResultMsg msg, HFResultGroupList hfResultGroupList) 
			        {
						super.getGroupListByUserIDHandler(msg, hfResultGroupList);
						if (msg.GetSucceeded()) 
						{
							adapter.setItems(hfResultGroupList.getListGroup());
							// The adapter is attached only on success; after a failure the list
							// has no adapter and only the toast appears.
							xlvGroupList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// The placeholder is made visible only for a successful reply with
							// zero groups.
							if(hfResultGroupList.getListGroup().size()==0)
							{
								LinearLayout llXiaolu = (LinearLayout)findViewById(R.id.llXiaolu);
								llXiaolu.setVisibility(View.VISIBLE);
							}
						} 
						else
						{
						Toast.makeText(getBaseContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						}
			        }
				});
	
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		}
	}
}
