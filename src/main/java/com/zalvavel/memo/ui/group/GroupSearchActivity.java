/*
 * Searches for users and groups by a keyword. When the keyboard's search action fires,
 * TextOnKeyListener clears both result containers and calls InitUsersList and InitGroupList. Each
 * of these asks MyData for matches and, in its ResponseCallBack, adds at most three rows to its
 * container. The noUsers and noGroups flags are reset on each editor action and set by the
 * callbacks when a list comes back empty; a check that finds both set shows the "none" panel and
 * hides the results area. A list longer than three also shows a "more" row that opens a full-list
 * screen, and each row opens that user's or group's own screen.
 */
package com.zalvavel.memo.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupSearchActivity extends StatActivity implements View.OnClickListener{

	private EditText etSearch;
	private TextView tvCancelSearch;
	private LinearLayout llSearchUsers;
	private RelativeLayout rlSearchResult;
	private RelativeLayout rlSearchMore;
	private LinearLayout ll_Search_More;
	private LinearLayout tvMoreGroups;
	private LinearLayout llSearchGroups;
	private TextView tvMoreUserWord;
	private TextView tvMoreGroupWord;
	/**
	 * Shared by the editor listener and both search callbacks, so whichever side runs last can see
	 * that both searches found nothing.
	 */
	boolean noUsers=false;
	boolean noGroups=false;
	RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search);
		initViews();
	}
	
	public void initViews(){
		tvCancelSearch=(TextView) findViewById(R.id.tv_cancel_search);
		tvCancelSearch.setOnClickListener(this);
		etSearch=(EditText) findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(editTextSearch);
		llSearchUsers=(LinearLayout) findViewById(R.id.lv_users);
		rlSearchResult=(RelativeLayout) findViewById(R.id.rl_search_result);
		rlSearchMore=(RelativeLayout) findViewById(R.id.rl_search_more);
		ll_Search_More=(LinearLayout)findViewById(R.id.tv_more_users);
		
		tvMoreGroups=(LinearLayout) findViewById(R.id.tv_more_groups);
		llSearchGroups=(LinearLayout) findViewById(R.id.ll_groups);
		tvMoreUserWord=(TextView) findViewById(R.id.tv_more_uses_word);
		tvMoreGroupWord=(TextView) findViewById(R.id.tv_more_group_words); 
		rl=(RelativeLayout) findViewById(R.id.rl_none);
	}
	
	TextView.OnEditorActionListener editTextSearch=new TextOnKeyListener();
	class TextOnKeyListener implements TextView.OnEditorActionListener{			
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The empty-results panel and both flags are reset on every editor action,
				// including actions that are not a search.
				rl.setVisibility(RelativeLayout.GONE);
				noUsers=false;
				noGroups=false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager)etSearch.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS); 
		            // Both containers are emptied first, so rows from the previous keyword are not
		            // mixed with the new results.
		            llSearchUsers.removeAllViews();
					llSearchGroups.removeAllViews();
					String searchKeyWords=etSearch.getText().toString();
					rlSearchMore.setVisibility(View.GONE);
					InitUsersList(searchKeyWords);
					InitGroupList(searchKeyWords);
					// This check only sees flags that the callbacks have already set. Each
					// callback repeats the same check, so the empty panel appears whichever side
					// runs last.
					if(noGroups==true&&noUsers==true){
						rl.setVisibility(RelativeLayout.VISIBLE);
						rlSearchResult.setVisibility(RelativeLayout.GONE);
					}
					// Returning true consumes the search action; any other action returns false
					// and is left to the default handling.
					return true;
				}
				return false;
			}
	}
	
	//查找是否有满足条件的用户
	private void InitUsersList(String keyWords){
		MyData.GetInit().getSearchUsersList(keyWords,new ResponseCallBack(){
			public void getSearchUsersList(HFResultMsg msg,final HFResultUsersList hfResultUsersList) {
				super.getSearchUsersList(msg, hfResultUsersList);
				// If the request fails, nothing is changed, and the containers stay empty from the
				// clearing step.
				if(msg.GetSucceeded()){
					rlSearchMore.setVisibility(View.GONE);
					// The results area is shown even when no users match, so the group section
					// stays visible unless both searches come back empty.
					rlSearchResult.setVisibility(View.VISIBLE);
					// With zero users, the users header text changes, the more row is hidden and
					// noUsers is set.
					if(hfResultUsersList.getSearchUsersList().size()==0){
						tvMoreUserWord.setText("没有搜素到用户");
						ll_Search_More.setVisibility(View.GONE);
						noUsers=true;
						if(noGroups==true&&noUsers==true){
							// This looks up the same rl_none panel that the rl field already
							// holds.
							RelativeLayout rl=(RelativeLayout) findViewById(R.id.rl_none);
							rl.setVisibility(RelativeLayout.VISIBLE);
							rlSearchResult.setVisibility(RelativeLayout.GONE);
						}
					}else{
						// Example: 5 matches show 3 rows plus the more row, and MoreUsersListener
						// carries all 5 to the next screen. With 3 or fewer matches the more row
						// is hidden.
						if(hfResultUsersList.getSearchUsersList().size()>3){
							ll_Search_More.setOnClickListener(new MoreUsersListener(hfResultUsersList));
							ll_Search_More.setVisibility(View.VISIBLE);
						}else{
							ll_Search_More.setVisibility(View.GONE);
						}
						int nNumber = hfResultUsersList.getSearchUsersList().size();
						// Shows at most three rows: 2 matches give 2 rows, 7 matches give 3.
						for (int i = 0; i < nNumber && i<3; i++) {
							// Rows are inflated without a parent, so their layout params are set
							// here, with full width, content height and 1-pixel top and bottom
							// margins.
							LinearLayout llSearchUsersList = (LinearLayout) getLayoutInflater().inflate(R.layout.search_users_list, null);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
							params.setMargins(0, 1, 0, 1);
							llSearchUsersList.setLayoutParams(params);
							CircleImageView civUserHeadImg = (CircleImageView) llSearchUsersList.findViewById(R.id.civ_users_headimg);
							ImageView ivSex = (ImageView) llSearchUsersList.findViewById(R.id.ivSex);
							TextView tvName = (TextView) llSearchUsersList.findViewById(R.id.tv_Name);
							// With null options, ImageLoader uses its configured default display
							// options.
							DisplayImageOptions options  = null;
							ImageLoader.getInstance().displayImage(hfResultUsersList.getSearchUsersList().get(i).GetHeadImgUrl(132), civUserHeadImg, options);
							tvName.setText(hfResultUsersList.getSearchUsersList().get(i).GetNickName());
							// A sex value of 1 shows the male icon; any other value shows the
							// female icon.
							if(hfResultUsersList.getSearchUsersList().get(i).GetSex()==1){
								ivSex.setImageResource(R.drawable.zhitiaoxiangqing_man);
							}else{
								ivSex.setImageResource(R.drawable.zhitiaoxiangqing_woman);
							}
							// The user's nickname, id, sex, head image URL and description are
							// copied into a memo object, which ClickItemListener passes to
							// PersonalCenterActivity under "memo".
							HFTimeLineItemSuperMemo memo=new HFTimeLineItemSuperMemo();
							HFHuaner huaner=hfResultUsersList.getSearchUsersList().get(i);
							memo.setCreatorNickName(huaner.GetNickName());
							memo.setCreateUID(huaner.GetUID());
							memo.setCreatorSex(huaner.GetSex());
							memo.setCreatorHeadImgUrl(huaner.GetHeadImgUrl(2));
							memo.setDescription(huaner.GetDescribe());
							llSearchUsersList.setOnClickListener(new ClickItemListener(memo));
							llSearchUsers.addView(llSearchUsersList);
						}
					}
				}
			}
		});
	}
	
	
	//查找是否有满足条件的群组
	private void InitGroupList(String keywords){
		MyData.GetInit().getSearchGroupList(keywords, new ResponseCallBack(){
			public void getSearchGroupList(HFResultMsg msg,final HFResultGroupList hfResultGroupList) {
				super.getSearchGroupList(msg, hfResultGroupList);
				if(msg.GetSucceeded()){
					// Mirrors the user callback: an empty list sets noGroups and may show the
					// empty panel; otherwise up to three rows are added, plus a more row when
					// there are more than three.
					int groupLength=hfResultGroupList.getListGroup().size();
					if(groupLength==0){
						tvMoreGroupWord.setText("没有搜索到相关群组");
						tvMoreGroups.setVisibility(View.GONE);
						noGroups=true;
						if(noGroups==true&&noUsers==true){
							RelativeLayout rl=(RelativeLayout) findViewById(R.id.rl_none);
							rl.setVisibility(RelativeLayout.VISIBLE);
							rlSearchResult.setVisibility(RelativeLayout.GONE);
						}
					}else{
						if(groupLength>3){
							tvMoreGroups.setOnClickListener(new MoreGroupListener(hfResultGroupList));
							tvMoreGroups.setVisibility(View.VISIBLE);
						}else{
							tvMoreGroups.setVisibility(View.GONE);
						}
						for(int i=0;i<groupLength && i<3;i++){
							final HFGroup hfGroup=hfResultGroupList.getListGroup().get(i);
							RelativeLayout rlSearchGroup =(RelativeLayout) getLayoutInflater().inflate(R.layout.list_item_group, null);
							// Group rows use MATCH_PARENT height, unlike the WRAP_CONTENT height
							// of user rows.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);	
							params.setMargins(0, 1, 0, 1);
							rlSearchGroup.setLayoutParams(params);
							CircleImageView civGroupImg=(CircleImageView) rlSearchGroup.findViewById(R.id.civ_group_head_img_list);
							TextView tvGroupName=(TextView) rlSearchGroup.findViewById(R.id.tv_group_name_list);
							TextView tvGroupMemebersNumber=(TextView) rlSearchGroup.findViewById(R.id.tv_group_number_list);
							TextView tvGroupDescription=(TextView) rlSearchGroup.findViewById(R.id.tv_group_introduction_list);
							DisplayImageOptions options  = null;
							ImageLoader.getInstance().displayImage(hfGroup.GetHeadImgUrl(132), civGroupImg, options);
							tvGroupName.setText(hfGroup.getGroupName());
							// The member count is shown followed by the 人 suffix, e.g. 12 becomes
							// "12人".
							tvGroupMemebersNumber.setText(hfGroup.getGroupNum()+"人");
							tvGroupDescription.setText(hfGroup.getGroupIntroduction());
							rlSearchGroup.setOnClickListener(new ClickGroupItemListener(hfGroup));
							llSearchGroups.addView(rlSearchGroup);
						}
					}
				}			
			}
		});
	}


//更多搜索到的群组 
	private class MoreGroupListener implements View.OnClickListener{
		/**
		 * Holds the complete group result list, not just the three rows shown, and sends it to
		 * GroupMoreGroupsActivity under "groups".
		 */
		private HFResultGroupList hfResultGroupList;
		public MoreGroupListener(HFResultGroupList hfResultGroupList){
			this.hfResultGroupList=hfResultGroupList;
		}
		public void onClick(View v) {
			Intent intent =new Intent();
			intent.setClass(GroupSearchActivity.this, GroupMoreGroupsActivity.class);
			Bundle mBundle =new Bundle();
			mBundle.putSerializable("groups",hfResultGroupList);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Only the cancel view is registered with this listener; tapping it closes the search screen.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_cancel_search:
				finish();
				break;
		}
	}
	
	//搜索到的群组列表项的点击事件
	private class ClickGroupItemListener implements View.OnClickListener {
		/**
		 * Each displayed group row gets its own listener, which opens GroupMemoActivity with that
		 * group under "HFGROUP".
		 */
		private HFGroup hfGroup;
		public ClickGroupItemListener(HFGroup hfGroup){
			this.hfGroup=hfGroup;
		}
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(GroupSearchActivity.this,GroupMemoActivity.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("HFGROUP",hfGroup);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
			
	}


	private class ClickItemListener implements View.OnClickListener{
		/**
		 * The memo built from a user row; PersonalCenterActivity receives it under the "memo" key.
		 */
		private HFTimeLineItemSuperMemo memo; 
		public ClickItemListener(HFTimeLineItemSuperMemo memo){
			this.memo = memo;
		} 
		
		public void onClick(View v) {
			Intent intent=new Intent(); 
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("memo",memo);
			intent.putExtras(mBundle);
			intent.setClass(GroupSearchActivity.this, PersonalCenterActivity.class);
			startActivity(intent);
		}
		
	}
	
	//查找搜索到的用户里面的多于3个人之后更多显示
	private class MoreUsersListener implements View.OnClickListener{
		/**
		 * Holds the complete user result list and sends it to GroupMoreUsersActivity under "list".
		 */
		HFResultUsersList hfResultUsersList;
		public MoreUsersListener(HFResultUsersList hfResultUsersList){
			this.hfResultUsersList=hfResultUsersList;
		}
		public void onClick(View v) {
			Intent intent =new Intent();
			intent.setClass(GroupSearchActivity.this, GroupMoreUsersActivity.class);
			Bundle mBundle =new Bundle();
			mBundle.putSerializable("list",hfResultUsersList);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}
	
}
