/*
 * Lists a group's members and lets the group owner select members and remove them. The group and
 * its member list arrive in the intent extras "HFGROUP" and "HFHUANANDFOULIST", and initView shows
 * that list through GroupMemberAdapter without any fetch. The right title button's text also
 * records the mode: "管理" means browsing, and "移出本群" means selecting, where the next tap collects
 * the checked members and asks MyData to kick them. A successful kick returns result code 1 to the
 * caller and closes.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.GroupMemberAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表
 * 包含群主删除成员的功能
 */
public class GroupMemberListActivity extends StatActivity implements View.OnClickListener{

	private TextView tvReturn;
	private TextView tvTitle;
	private TextView tvRight;
	private XListView xlv;
	/**
	 * initView replaces this empty list with the list from huanAndFouList, and the row click
	 * handler reads from it.
	 */
	private List<HFHuaner> items = new ArrayList<HFHuaner>();
	GroupMemberAdapter adapter;
	HFGroup hfGroup;
	HFHuanAndFouList huanAndFouList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member_list);
		Bundle data = getIntent().getExtras();
		hfGroup = (HFGroup)data.getSerializable("HFGROUP");
		huanAndFouList = (HFHuanAndFouList)data.getSerializable("HFHUANANDFOULIST");
		initView();
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					HFTimeLineItemSuperMemo memo = new HFTimeLineItemSuperMemo();
					// As in the group list, list positions are one above the indexes of items, so
					// position 1 maps to items.get(0).
					HFHuaner huaner = items.get(position - 1);
					memo.setCreatorNickName(huaner.GetNickName());
				
					memo.setCreateUID(huaner.GetUID());
					memo.setCreatorSex(huaner.GetSex());
					// The tapped member's fields are copied into a memo object, because
					// PersonalCenterActivity receives its person as a "memo" extra.
					memo.setCreatorHeadImgUrl(huaner.GetHeadImgUrl(2));
					memo.setDescription(huaner.GetDescribe());//个性签名
					Intent it = new Intent();
					Bundle bl = new Bundle();
					bl.putSerializable("memo", memo);
					it.putExtras(bl);
					it.setClass(GroupMemberListActivity.this, PersonalCenterActivity.class);
					startActivity(it);
			}
			
		});
	}
	
	private void initView() {
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("群组成员");
		tvRight = (TextView)findViewById(R.id.tv_navigation_bar_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("管理");
		// Non-owners never see the button, so only the owner can enter selection mode.
		if(hfGroup.getUserGrade()!=HFGroup.USERGRADE_OWNER)//仅用户等级为7时显示管理按钮
		{
			tvRight.setVisibility(View.GONE);
		}
		tvRight.setOnClickListener(this);
		xlv = (XListView) findViewById(R.id.xlv_groupmember_groupmemberlist);
		items = huanAndFouList.getHuanAndFouList();
		adapter = new GroupMemberAdapter(this,items);
		xlv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.tv_navigation_bar_right:
			// The button's text is the only record of the mode, so changing either label string
			// breaks this check.
			if("管理".equals(tvRight.getText().toString()))
			{	
				// With one member or none, the tap does nothing and the screen stays in browse
				// mode.
				if(huanAndFouList.getHuanAndFouList().size() > 1)
				{
					adapter.setShowCheckBox(true);
					adapter.notifyDataSetChanged();
					tvRight.setText("移出本群");	
				}
			}
			else//唯独在"移出本群"的时候
			{
				ArrayList<String> kickMembers = new ArrayList<String>();
				boolean[] isCheckAry =  adapter.getIsCheckedAry();
				// The loop starts at 1, so entry 0 is never collected even if it is checked. For
				// example, with three members and checks at 0 and 2, only entry 2 is kicked.
				// isCheckAry must be at least as long as the member list.
				for(int i = 1; i < huanAndFouList.getHuanAndFouList().size();i++)
				{
					if(isCheckAry[i] == true)
					{
						HFHuaner huaner = (HFHuaner)adapter.getItem(i);
						kickMembers.add(huaner.GetUID());
					}
				}
				
				// If nothing is checked, the request is still sent, with an empty array.
				String[] sKickMembers = kickMembers.toArray(new String[0]);
				MyData.GetInit().kickMembers(hfGroup.getGroupID(), sKickMembers, new ResponseCallBack(){
					@Override
			        public void kickMemberHandler(HFResultMsg msg) 
			        {
						super.kickMemberHandler(msg);
						if(msg.GetSucceeded())
						{
							Toast.makeText(getBaseContext(), "删除群组成员成功", Toast.LENGTH_SHORT).show();
							Intent it1 = new Intent();
							// Result code 1 with an empty intent tells the caller that members
							// were removed.
							setResult(1,it1);
							finish();
						}
						else
						{
							// On failure, the screen stays in selection mode with the checks still
							// set, so the user can tap again to retry.
							Toast.makeText(getBaseContext(), "删除群组成员失败", Toast.LENGTH_SHORT).show();
						}
			        }					
				});
			}
			break;
		}
	}
}
