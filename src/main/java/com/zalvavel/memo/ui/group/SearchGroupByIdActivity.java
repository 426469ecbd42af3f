/*
 * Looks up a group by the number the user types and shows it as one result row, or shows the
 * llXiaolu view when nothing is found. The search callback stores the found group in myHfGroup,
 * and tapping the result row opens GroupMemoActivity with that group. Both the search and the row
 * tap go through onClick.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 通过群号搜索群
 */
public class SearchGroupByIdActivity extends StatActivity implements View.OnClickListener{

	private TextView tvReturn;
	private TextView tvTitle;
	private TextView tvRight;
	
	private EditText etSearchGroup;
	private Button btnSearchGroup;
	
	private View includeGroup;
	
	private CircleImageView civGroupHeadImg;
	private TextView tvGroupName;
	private TextView tvGroupNumber;
	private TextView tvGroupIntroduction;
	
	private LinearLayout llXiaolu;
	
	/**
	 * This holds the last group found and stays null until a search returns one. The row click
	 * passes it on as it is.
	 */
	private HFGroup myHfGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_group_by_id);
		
		initView();
	}

	private void initView() {
		tvReturn=(TextView)findViewById(R.id.tv_navigation_bar_ret);
		tvReturn.setOnClickListener(this);
		tvTitle=(TextView)findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText("通过群号添加");
		tvRight=(TextView)findViewById(R.id.tv_navigation_bar_right);
		// The right-hand navigation item is not used here, so it is hidden.
		tvRight.setVisibility(View.GONE);
		
		etSearchGroup=(EditText)findViewById(R.id.et_input_group_id_searchgroupbyid);
		btnSearchGroup=(Button)findViewById(R.id.btn_search_searchgroupbyid);
		btnSearchGroup.setOnClickListener(this);
		
		includeGroup=findViewById(R.id.include_list_item_group_searchgroupbyid);
		// The included result row is clickable as a whole, and its child views are looked up
		// inside it rather than in the whole layout.
		includeGroup.setOnClickListener(this);
		civGroupHeadImg=(CircleImageView)includeGroup.findViewById(R.id.civ_group_head_img_list);
		tvGroupName=(TextView)includeGroup.findViewById(R.id.tv_group_name_list);
		tvGroupNumber=(TextView)includeGroup.findViewById(R.id.tv_group_number_list);
		tvGroupIntroduction=(TextView)includeGroup.findViewById(R.id.tv_group_introduction_list);
		
		llXiaolu=(LinearLayout)findViewById(R.id.ll_xiaolu);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.include_list_item_group_searchgroupbyid:
			//将群的信息传递过去，进入到某个群界面
			Intent intent=new Intent(SearchGroupByIdActivity.this,GroupMemoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("HFGROUP", myHfGroup);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.btn_search_searchgroupbyid:	
			// The typed text is passed on unchanged as the group ID string, with no trimming or
			// number check here.
			String groupId=etSearchGroup.getText().toString();
			MyData.GetInit().getGroupByGroupID(groupId, new ResponseCallBack(){
				@Override
				public void getGroupByGroupIDHandler(HFResultMsg msg, HFGroup hfGroup) {
					super.getGroupByGroupIDHandler(msg, hfGroup);
					
					// A failed request changes nothing, so the previous result or not-found view
					// stays on screen.
					if(msg.GetSucceeded()==true)
					{
						// A succeeded reply with no group counts as not found. The row becomes
						// INVISIBLE, so it keeps its space, and myHfGroup keeps the earlier group.
						if(hfGroup==null)
						{
							llXiaolu.setVisibility(View.VISIBLE);
							includeGroup.setVisibility(View.INVISIBLE);
						}
						else
						{
							// The group is stored before the row is shown, so a tap on the row
							// passes the group that is now displayed.
							myHfGroup=hfGroup;
							includeGroup.setVisibility(View.VISIBLE);
							llXiaolu.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(hfGroup.GetHeadImgUrl(132), civGroupHeadImg);
							tvGroupName.setText(hfGroup.getGroupName());
							// The group's getGroupNum value is shown with the "人" suffix.
							tvGroupNumber.setText(hfGroup.getGroupNum()+"人");
							tvGroupIntroduction.setText(hfGroup.getGroupIntroduction());
						}					
					}
				}
			});
			break;
		}
	}
}
