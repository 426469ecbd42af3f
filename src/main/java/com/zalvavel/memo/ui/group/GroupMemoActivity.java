/*
 * Shows a group's memos for one chosen day in a pull-to-refresh multi-column list, fetched through
 * MyData.getTimeLineItemByDate with the group ID from the HFGROUP extra. chosenDate is the shared
 * state: onCreate sets it to today, a calendar tap replaces it, and refresh and load-more both
 * query it, so every page comes from the same day. Each fresh load builds a new
 * MemoFragmentAdapter, while load-more appends to the current adapter's list. A pull-down area
 * shows or hides the calendar panel, and the create button checks group membership and the group's
 * tourist setting before opening memo creation.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.MemoFragmentAdapter;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.calendar.MyCalendarView;
import com.zalvavel.memo.ui.main.MemoCreateActivity;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.zalvavel.memo.waterfall.pla.internal.PLA_AdapterView;
import com.zalvavel.memo.waterfall.refresh.XMultiColumnListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupMemoActivity extends StatActivity implements View.OnClickListener, MyCalendarView.OnItemClickListener, XMultiColumnListView.IXListViewListener{
    private TextView tvTitle, tvReturn, tvRight;
    private TextView tvHeader;
    private MyCalendarView calendar;
    private ImageButton ibCalendarLeft, ibCalendarRight;
    private TextView tvCalendarCenter;
    private LinearLayout llXiaolu;
	/**
	 * True while the calendar panel is shown; the pull-down area and a calendar tap keep it in
	 * step with the arrow icon.
	 */
	boolean isPullDown = false;
	private RelativeLayout rlPulldown;
	private ImageView ivPullDown;
	private TextView tvCreateGroupMemo;
	private Date calendarDate;
    private RelativeLayout rlCalendarHeader;
    /**
     * Formats the header date; the padding spaces are part of the shown text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(" yyyy年MM月dd日 ");
	private CustomProgress cp;
	/**
	 * Up to 10 simultaneous streams on the system stream; created with the activity and released
	 * in onDestroy.
	 */
	private SoundPool soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
	private SimpleDateFormat format;
	/**
	 * Day whose memos are listed; onRefresh and onLoadMore both query it, so it must be set before
	 * either runs, which onCreate does.
	 */
	private Date chosenDate;
	private MemoFragmentAdapter adapter;
	private XMultiColumnListView xmcListView;
	/**
	 * Captured when the activity is built; onRefresh shows the stored time and then overwrites it,
	 * so the list label shows when the previous refresh finished, or activity creation on the
	 * first pull.
	 */
	private Date refreshDate = new Date();
	private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss"); 
	private String refreshTime = dateFormat.format(refreshDate);
	private HFGroup hfGroup;
	/**
	 * Set by IsUserInGroup when the current user's UID is found among the group members.
	 */
	boolean exist = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_memo);
		// The group must be passed as the HFGROUP extra; initView and every request read its name
		// or ID.
		hfGroup = (HFGroup) getIntent().getSerializableExtra("HFGROUP");
		// initView must run before initCalendar, which uses the calendar views it looks up.
		initView();
		initCalendar();
		
		//加载声音
		soundPool.load(GroupMemoActivity.this, R.raw.hf_info_0213, 1);
		
		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
		int startIndex = 0;
		int count = 20;
		// The first page is today's, items 0 to 19.
		chosenDate = new Date();
		
		MyData.GetInit().getTimeLineItemByDate(chosenDate, startIndex, count, hfGroup.getGroupID(), new ResponseCallBack(){
			@Override
			public void GetTimeLineItemListByDate(HFResultMsg msg,
					final HFResultTimeLineItemList timeLineItemListResult) {
				super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
				if(msg.GetSucceeded()){
			    	// A new adapter replaces any earlier one, so onLoadMore's appends start from
			    	// this list.
			    	adapter = new MemoFragmentAdapter(GroupMemoActivity.this, timeLineItemListResult.getHfTimeLineItemList());

					xmcListView.setAdapter(adapter);
			    	adapter.notifyDataSetChanged();
			    	
			    	// An empty day or a failed request shows the llXiaolu placeholder.
			    	if(timeLineItemListResult.getHfTimeLineItemList().size() == 0) {
			    		llXiaolu.setVisibility(View.VISIBLE);
			    	}
				} else {
					llXiaolu.setVisibility(View.VISIBLE);
				}
			}
		});
		xmcListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is one less than the list position, so position 1 maps to item
				// 0.
				HFTimeLineItemSuperMemo memo = (HFTimeLineItemSuperMemo) adapter.getItem(position - 1);
				Intent intent = new Intent(GroupMemoActivity.this, MemoDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", memo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
	}
	
    private void initView() {
		tvHeader = (TextView) findViewById(R.id.tvPerson);
		// The header starts with today's date until a calendar day is picked.
		String str = sdf.format(new Date());
		tvHeader.setText(str);
		
		xmcListView = (XMultiColumnListView)findViewById(R.id.xmclv_groupmemo);
		// Routes pull-to-refresh and load-more to onRefresh and onLoadMore.
		xmcListView.setXListViewListener(this);
		
		rlPulldown = (RelativeLayout) findViewById(R.id.rl_pulldown);
		ivPullDown = (ImageView) findViewById(R.id.ivPullDown);
	    ivPullDown.setBackgroundResource(R.drawable.date_xiala);
		rlPulldown.setOnClickListener(this);
		
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		tvReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);
		tvTitle.setText(hfGroup.getGroupName());
		tvRight = (TextView) findViewById(R.id.tv_navigation_bar_right);
		tvRight.setText("群空间");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);
		
		tvCreateGroupMemo = (TextView) findViewById(R.id.tv_create_group_memo_groupmemo);
		tvCreateGroupMemo.setOnClickListener(this);
		
	    rlCalendarHeader = (RelativeLayout) findViewById(R.id.calendar_groupmemo);
	    // The calendar and its month buttons are looked up inside the calendar header layout, not
	    // the whole window.
	    calendar = (MyCalendarView) rlCalendarHeader.findViewById(R.id.calendar);
	    calendar.setOnItemClickListener(this);
	    ibCalendarLeft = (ImageButton) rlCalendarHeader.findViewById(R.id.calendarLeft);
	    ibCalendarRight = (ImageButton) rlCalendarHeader.findViewById(R.id.calendarRight);
	    tvCalendarCenter = (TextView) rlCalendarHeader.findViewById(R.id.calendarCenter);
	    llXiaolu = (LinearLayout) findViewById(R.id.llXiaolu);
	}
	
    /*
     * 设置日历控件的属性
     * */
    private void initCalendar() {
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The panel starts hidden, matching isPullDown false and the down-arrow icon.
		rlCalendarHeader.setVisibility(View.GONE);
		try {
			// Seeds the calendar with a fixed date; a parse failure is only printed.
			Date date = sdFormat.parse("2015-01-01");
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Multi-select is turned off; OnItemClick reads only downDate.
		calendar.setSelectMore(false);
		// getYearAndmonth gives year and month joined by a hyphen; parts [yyyy, MM] become the
		// label yyyy年MM月.
		String[] ya = calendar.getYearAndmonth().split("-");
		tvCalendarCenter.setText(ya[0] + "年" + ya[1] + "月");
		tvCalendarCenter.setTextColor(Color.BLACK);
		ibCalendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned year-month string uses the same hyphen form and refreshes the
				// centre label.
				String leftDate = calendar.clickLeftMonth();
				String[] ya = leftDate.split("-");
				tvCalendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});
		ibCalendarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rightDate = calendar.clickRightMonth();
				String[] ya = rightDate.split("-");
				tvCalendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});
	}
	
	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		int startIndex = 0;
		int count = 20;
		// Picking a day replaces chosenDate, so later refresh and load-more use it too.
		chosenDate = downDate;
		tvHeader.setText(sdf.format(chosenDate));
		
		// Blocking progress dialog, dismissed in the callback whether or not the request succeeds.
		cp = CustomProgress.show(GroupMemoActivity.this, "正在更新数据", false, null);
		MyData.GetInit().getTimeLineItemByDate(chosenDate, startIndex, count, hfGroup.getGroupID(), new ResponseCallBack(){
			@Override
			public void GetTimeLineItemListByDate(HFResultMsg msg,
					final HFResultTimeLineItemList timeLineItemListResult) {
				super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
				if(msg.GetSucceeded()){
			    	adapter = new MemoFragmentAdapter(GroupMemoActivity.this, timeLineItemListResult.getHfTimeLineItemList());
					xmcListView.setAdapter(adapter);
			    	adapter.notifyDataSetChanged();
			    	
			    	if(timeLineItemListResult.getHfTimeLineItemList().size() == 0) {
			    		llXiaolu.setVisibility(View.VISIBLE);
			    	}
				} 
				cp.dismiss();
			}
		});

		
		// Collapses the panel right away, without waiting for the response.
		rlCalendarHeader.setVisibility(View.GONE);
		isPullDown = false;
	    ivPullDown.setBackgroundResource(R.drawable.date_xiala);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_group_memo_groupmemo:
			IsUserInGroup();
			break;
		case R.id.rl_pulldown:
			// Toggles the panel; both directions hide the llXiaolu placeholder and swap the arrow
			// icon.
			if(isPullDown) {
				rlCalendarHeader.setVisibility(View.GONE);
				llXiaolu.setVisibility(View.GONE);
				isPullDown = false;
				ivPullDown.setBackgroundResource(R.drawable.date_xiala);
			} else {
				rlCalendarHeader.setVisibility(View.VISIBLE);
				isPullDown = true;
				llXiaolu.setVisibility(View.GONE);
				ivPullDown.setBackgroundResource(R.drawable.date_shangla);
			}
			break;
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.tv_navigation_bar_right: {
				// Passes the same group on under the HFGROUP key.
				Intent intent = new Intent(this, GroupZoneActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// 播放声音
		soundPool.play(1, 1, 1, 0, 0, 1);
		int startIndex = 0;
		int count = 20;
		
		MyData.GetInit().getTimeLineItemByDate(chosenDate, startIndex, count, hfGroup.getGroupID(), new ResponseCallBack() {
			@Override
			public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
				super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
				// Shows the previous refresh time, then stores the current time for the next pull.
				xmcListView.setRefreshTime(refreshTime);
				Date date = new Date();
				DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss"); 
				refreshTime = dateFormat.format(date);
				if(msg.GetSucceeded()) {
					// stopRefresh is called on both outcomes so the refresh header is closed
					// either way.
					xmcListView.stopRefresh();
					
					adapter = new MemoFragmentAdapter(GroupMemoActivity.this, timeLineItemListResult.getHfTimeLineItemList());
					xmcListView.setAdapter(adapter);
			    	adapter.notifyDataSetChanged();
				} else {
					xmcListView.stopRefresh();
				}
			}
			
		});
	}

	@Override
	public void onLoadMore() {
		// With no adapter yet, because the first load is pending or failed, load-more falls back
		// to a first-page refresh.
		if (adapter == null) {
			onRefresh();
			return;
		}
		// The next page starts after the items held: with 20 loaded, it asks for items 20 to 39.
		int startIndex = adapter.getItems().size();
		int count = 20;
		
		MyData.GetInit().getTimeLineItemByDate(chosenDate, startIndex, count, hfGroup.getGroupID(), new ResponseCallBack() {
			@Override
			public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList timeLineItemListResult) {
				super.GetTimeLineItemListByDate(msg, timeLineItemListResult);
				if(msg.GetSucceeded()) {
					// Appends to the adapter's own list, keeping earlier pages.
					adapter.getItems().addAll(timeLineItemListResult.getHfTimeLineItemList());
			    	adapter.notifyDataSetChanged();
				}
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	public void IsUserInGroup(){
		// Membership is looked up on each tap; the decision is made in the callback.
		MyData.GetInit().getGroupMembersByGroupID(hfGroup.getGroupID(), new ResponseCallBack() {
			@Override
			public void getGroupMembersByGroupIDHandler(HFResultMsg msg, HFHuanAndFouList huanAndFouList) {
				super.getGroupMembersByGroupIDHandler(msg, huanAndFouList);
				if (msg.GetSucceeded()) {
					String currentUserId = HFMyDataInLocal.GetInit().GetUserInfo().GetUID();
					for (int k = 0; k < huanAndFouList.getHuanAndFouList().size(); k++) {
						HFHuaner huaner = huanAndFouList.getHuanAndFouList().get(k);
						// Compares each member's UID with the locally stored user's UID and stops
						// at the first match.
						if (huaner.GetUID().equals(currentUserId)) {
							exist = true;
							break;
						}
					}
				} else {
					exist = false;
				}
				// Posting is refused only when tourists are not allowed and the user is not a
				// member; a member, or anyone when tourist power is on, goes on to
				// MemoCreateActivity.
				if (hfGroup.getTouristPower() == HFGroup.TOURIST_POWER_OFF && exist == false){
					Toast.makeText(GroupMemoActivity.this, "游客不能发布日课", Toast.LENGTH_SHORT).show();
					return;
				} else {
					Intent intent = new Intent(GroupMemoActivity.this, MemoCreateActivity.class);
					intent.putExtra("type", "GROUP");
					// The group ID is sent as a string.
					intent.putExtra("groupId", hfGroup.getGroupID() + "");
					startActivity(intent);
				}
			}
		});
	}
}
