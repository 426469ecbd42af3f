/*
 * Shows memos for one day in a pull-to-load list whose removable header holds a month calendar.
 * onCreate wires the views, loads today's first page into adapter and attaches the calendar
 * header. Picking a day fetches that day's first page into adapter1, stores the day in date and
 * collapses the header. The date field decides which adapter item clicks and onLoadMore use.
 * onLoadMore pages from the size of the list held by MyMemos, so each fetch here resets or extends
 * that shared list along with the adapter it fills.
 */
package com.zalvavel.memo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.memoadapter.MyMemos;
import com.zalvavel.memo.model.HFCommon;
import com.zalvavel.memo.model.HFResultMsg;
import com.zalvavel.memo.model.HFResultTimeLineItemList;
import com.zalvavel.memo.model.HFTimeLineItemBase;
import com.zalvavel.memo.model.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.MyData;
import com.zalvavel.memo.model.ResponseCallBack;
import com.zalvavel.memo.ui.MemoDetails.MemoDetailsActivity;
import com.zalvavel.memo.ui.adapter.MemoPlusAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.customview.xlist.XListViewHeader;
import com.zalvavel.memo.view.MyCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends StatActivity implements
		XListView.IXListViewListener {

	private TextView calendarCenter;
	private ImageButton calendarLeft, calendarRight;
	private RelativeLayout rlCalendarHeader;
	private XListViewHeader mHeaderView;
	private XListView xlvCalendar;
	private MyCalendarView calendar;
	private SimpleDateFormat format;

	/**
	 * Holds today's memos, built by the request at the end of onCreate.
	 */
	private MemoPlusAdapter adapter;
	/**
	 * Holds the picked day's memos; it stays null until a calendar day is tapped and is used
	 * whenever date is non-empty.
	 */
	MemoPlusAdapter adapter1;
	/** xListView的顶部headerview */
	public LinearLayout mHeaderViewContent;

	private TextView tvDate, tvHeader;
	private RelativeLayout rl_pulldown;
	private ImageView ivPullDown;
	private boolean isPopCalen = false;
	/**
	 * True while the calendar header is detached from the list; the pull-down bar and a calendar
	 * pick flip it and swap the arrow icon to match.
	 */
	boolean isPullDown = false;
	private ImageButton btnBack;

	/** xListView头部控件的初始高度 */
	public int mHeaderViewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MemoApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		tvHeader = (TextView) findViewById(R.id.tvPerson);
		Date currentDate = new Date();
		// sf is reused below to parse the calendar's starting day, so that literal must follow
		// this same pattern.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		String cdate = sf.format(currentDate);
		tvHeader.setText(cdate);
		xlvCalendar = new XListView(this, 0);
		xlvCalendar = (XListView) findViewById(R.id.xlv_calendar);
		xlvCalendar.setXListViewListener(this);
		xlvCalendar.setPullRefreshEnable(false);

		xlvCalendar.setPullLoadEnable(true);

		xlvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				HFTimeLineItemSuperMemo memo = null;
				// A non-empty date means a calendar day has been picked, so rows come from
				// adapter1. List positions count the header rows, so subtracting
				// getHeaderViewsCount gives the adapter index.
				if (date != null && date.length() > 0) {
					memo = (HFTimeLineItemSuperMemo) adapter1.getItems().get(
							position - xlvCalendar.getHeaderViewsCount());
				} else {
					memo = (HFTimeLineItemSuperMemo) adapter.getItems().get(
							position - xlvCalendar.getHeaderViewsCount());
				}

				android.content.Intent intent = new android.content.Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", memo);
				intent.putExtras(bundle);
				intent.setClass(CalendarActivity.this,
						MemoDetailsActivity.class);
				startActivity(intent);
			}
		});

		// This pattern writes both the header text after a pick and the date field, which
		// onLoadMore parses back with the same pattern.
		format = new SimpleDateFormat("yyyy-MM-dd");
		rlCalendarHeader = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.calendar_list_header, null);
		calendar = (MyCalendarView) rlCalendarHeader
				.findViewById(R.id.calendar);

		// Sets the calendar's starting month from a fixed day; the literal matches sf's pattern,
		// and the catch only logs.
		try {
			Date date = sf.parse("2015年01月01日");
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendarLeft = (ImageButton) rlCalendarHeader
				.findViewById(R.id.calendarLeft);
		calendarRight = (ImageButton) rlCalendarHeader
				.findViewById(R.id.calendarRight);
		calendarCenter = (TextView) rlCalendarHeader
				.findViewById(R.id.calendarCenter);

		calendar.setSelectMore(false);

		// The year-month string is split on '-' with the year first and the month second; for
		// example "2015-01" is shown as "2015年01月".
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
		calendarCenter.setTextColor(Color.BLACK);

		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clickLeftMonth moves the calendar and returns the new year-month in the same
				// dash form, so the title is rebuilt the same way as above.
				String leftYearAndmonth = calendar.clickLeftMonth();
				String[] ya = leftYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

			}
		});

		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth();
				String[] ya = rightYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");

			}
		});

		calendar.setOnItemClickListener(new MyCalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date downDate, Date upDate, Date clickData) {
				// Range selection is switched off above, so the else branch is the one that runs;
				// the header is detached after either branch.
				if (calendar.isSelectMore()) {
					Toast.makeText(getApplicationContext(),
							format.format(downDate) + "到" + format.format(upDate),
							Toast.LENGTH_SHORT).show();
				} else {

					// Fetches the first page for the tapped day. The callback replaces the shared
					// MyMemos list and builds a fresh adapter1, or builds an empty one and shows a
					// toast on failure, so onLoadMore counts from this page.
					MyData.GetInit().getTimeLineItemByDate(clickData, 0,
							HFCommon.GetInit().GetLinesCount(),
							new ResponseCallBack() {
								@Override
								public void GetTimeLineItemListByDate(
										HFResultMsg msg,
										HFResultTimeLineItemList timeLineItemListResult) {
									super.GetTimeLineItemListByDate(msg,
											timeLineItemListResult);
									if (msg.GetSucceeded()) {
										MyMemos.GetInit().getSuperMemoslist()
												.clear();
										MyMemos.GetInit()
												.setSuperMemoslist(
														timeLineItemListResult
																.getHfTimeLineItemList());

										adapter1 = new MemoPlusAdapter(
												CalendarActivity.this,
												timeLineItemListResult
														.getHfTimeLineItemList());
										xlvCalendar.setAdapter(adapter1);
									} else {
										List<HFTimeLineItemBase> list = new ArrayList<HFTimeLineItemBase>();
										MyMemos.GetInit().setSuperMemoslist(list);
										adapter1 = new MemoPlusAdapter(
												CalendarActivity.this, list);
										xlvCalendar.setAdapter(adapter1);
										Toast.makeText(CalendarActivity.this,
												"当日没有纸条", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
					tvHeader.setText(format.format(clickData));
					// Setting date is what switches later item clicks and paging over to adapter1.
					date = format.format(clickData);
				}
				xlvCalendar.removeHeaderView(rlCalendarHeader);
				isPullDown = true;
				// ivPullDown is assigned further down in onCreate, and that finishes before any
				// calendar tap can reach this line.
				ivPullDown.setBackgroundResource(R.drawable.date_shangla);

			}
		});

		// The header is added as non-selectable and starts shown, which matches isPullDown
		// starting false.
		xlvCalendar.addHeaderView(rlCalendarHeader, null, false);
		isPopCalen = true;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		formatter.format(curDate);
		rl_pulldown = (RelativeLayout) findViewById(R.id.rl_pulldown);
		ivPullDown = (ImageView) findViewById(R.id.ivPullDown);
		ivPullDown.setBackgroundResource(R.drawable.date_xiala);

		rl_pulldown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Re-adds the header when it is hidden and removes it when it is shown, keeping
				// isPullDown and the arrow icon in step.
				if (isPullDown) {
					xlvCalendar.addHeaderView(rlCalendarHeader, null, false);
					isPullDown = false;
					ivPullDown.setBackgroundResource(R.drawable.date_xiala);
				} else {
					xlvCalendar.removeHeaderView(rlCalendarHeader);
					isPullDown = true;
					ivPullDown.setBackgroundResource(R.drawable.date_shangla);
				}
			}
		});
		int startIndex = 0;
		int count = 10;
		// Loads the first 10 of today's memos into adapter. Later pages start at the shared list's
		// size and use the line count from HFCommon instead.
		MyData.GetInit().getTimeLineItemByDate(new Date(), startIndex, count,
				new ResponseCallBack() {
					@Override
					public void GetTimeLineItemListByDate(HFResultMsg msg,
							HFResultTimeLineItemList timeLineItemListResult) {
						super.GetTimeLineItemListByDate(msg,
								timeLineItemListResult);
						if (msg.GetSucceeded()) {
							MyMemos.GetInit().setSuperMemoslist(
									timeLineItemListResult
											.getHfTimeLineItemList());
							adapter = new MemoPlusAdapter(
									CalendarActivity.this,
									timeLineItemListResult
											.getHfTimeLineItemList());
							xlvCalendar.setAdapter(adapter);
						} else {
							List<HFTimeLineItemBase> list = new ArrayList<HFTimeLineItemBase>();
							MyMemos.GetInit().setSuperMemoslist(list);
							adapter = new MemoPlusAdapter(CalendarActivity.this,
									list);
							xlvCalendar.setAdapter(adapter);
							Toast.makeText(CalendarActivity.this, "当日没有纸条",
									Toast.LENGTH_LONG).show();
						}
					}

				});
	}

	/**
	 * Reads the pixel width from the default display's metrics.
	 */
	private int GetWindowViewWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.widthPixels;

		return winWidth;
	}

	/**
	 * Pull refresh is turned off in onCreate, so this callback has no work.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * The picked day in yyyy-MM-dd form, or null until a calendar day is tapped; whether it is
	 * empty selects adapter or adapter1 throughout.
	 */
	String date;

	@Override
	public void onLoadMore() {
		// Stops the load-more state and returns when the adapter for the current mode does not
		// exist yet, for example before the first callback has set adapter.
		if ((date != null && date.length() > 0 ? adapter1 : adapter) == null) {
			xlvCalendar.stopLoadMore();
			return;
		}
		Date date1 = null;
		// Parses the stored day back with the pattern it was written in; the catch falls back to a
		// fixed date.
		if (date != null && date.length() > 0) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date1 = sdf.parse(date);
			} catch (ParseException e) {
				date1 = new java.util.Date(2000, 1, 1, 0, 0, 0);

			}
		} else {
			date1 = new java.util.Date();
		}
		// The offset equals the number of memos already in the shared list; for example, with 10
		// loaded and a line count of 10 this asks for items 10 to 19.
		int startIndex = MyMemos.GetInit().getSuperMemoslist().size();
		MyData.GetInit().getTimeLineItemByDate(date1, startIndex,
				HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
					@Override
					public void GetTimeLineItemListByDate(HFResultMsg msg,
							HFResultTimeLineItemList timeLineItemListResult) {
						super.GetTimeLineItemListByDate(msg,
								timeLineItemListResult);
						// The new page is appended to the shared list and the active adapter is
						// pointed at it. stopLoadMore runs on success and on failure so the footer
						// always resets.
						if (msg.GetSucceeded()) {
							if (date != null && date.length() > 0) {
								MyMemos.GetInit()
										.getSuperMemoslist()
										.addAll(timeLineItemListResult
												.getHfTimeLineItemList());
								adapter1.setItems(MyMemos.GetInit()
										.getSuperMemoslist());
								adapter1.notifyDataSetChanged();
							} else {
								MyMemos.GetInit()
										.getSuperMemoslist()
										.addAll(timeLineItemListResult
												.getHfTimeLineItemList());
								adapter.setItems(MyMemos.GetInit()
										.getSuperMemoslist());
								adapter.notifyDataSetChanged();
							}
							xlvCalendar.stopLoadMore();
						} else {
							xlvCalendar.stopLoadMore();
						}
					}
				});
	}

	/**
	 * Sizes the list to show every row at once. Each row view is built and measured with
	 * unspecified specs (0, 0), the heights are summed, and one divider per row is added; for
	 * example, three 100 px rows with 2 px dividers give 306. Does nothing for a null adapter.
	 */
	public void setListViewHeight(XListView view, MemoPlusAdapter adapter) {
		if (adapter != null) {
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, view);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = totalHeight
					+ (view.getDividerHeight() * adapter.getCount());
			view.setLayoutParams(params);
		}
	}
}
