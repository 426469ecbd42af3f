/*
 * Drives the app's custom views by hand inside a bare Robolectric activity. Taps and drags are
 * made-up MotionEvents sent to dispatchTouchEvent, and time passes through the paused main looper.
 * The list tests share one adapter and record listener calls in the calls array. The calendar test
 * computes which day was tapped from its 100px grid.
 */
package com.zalvavel.memo.ui.customview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import com.zalvavel.memo.R;
import com.zalvavel.memo.ui.customview.calendar.MyCalendarView;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.waterfall.refresh.XMultiColumnListView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own activity, counters
	 * and adapter.
	 */
	Activity a = Robolectric.setupActivity(Activity.class);
	int[] calls = new int[3]; // onRefresh, onLoadMore, clicked position
	/**
	 * Three items backed by a mutable list, so xMultiColumnListView can add a fourth.
	 */
	ArrayAdapter<String> adapter = new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new ArrayList<>(java.util.List.of("a", "b", "c")));

	static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void idle() {
		// Advances the looper clock by one second, so posted and delayed work such as layout and
		// animations runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void pullDown(View v) {
		// Drags 290px down from y=10, in two moves of 140px and 150px.
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_MOVE, 10, 150);
		touch(v, MotionEvent.ACTION_MOVE, 10, 300);
		touch(v, MotionEvent.ACTION_UP, 10, 300);
	}

	@Test
	public void xListView() {
		XListView lv = new XListView(a, null);
		a.setContentView(lv);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { calls[0]++; }
			public void onLoadMore() { calls[1]++; }
		});
		lv.setOnItemClickListener((p, v, position, id) -> calls[2] = position);
		idle();
		pullDown(lv);
		assertEquals(1, calls[0]);
		// Ends the refresh state before load more is tried.
		lv.stopRefresh();
		lv.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals(1, calls[1]);
		idle();
		// Taps 5px inside the row for "b".
		float y = lv.getChildAt(2).getTop() + 5; // header is child 0, "b" child 2
		touch(lv, MotionEvent.ACTION_DOWN, 10, y);
		touch(lv, MotionEvent.ACTION_UP, 10, y);
		idle();
		// The click position counts the header row, so one is subtracted to get the adapter index.
		assertEquals("b", adapter.getItem(calls[2] - 1));
	}

	@Test
	public void xMultiColumnListView() {
		XMultiColumnListView mv = new XMultiColumnListView(a, null);
		a.setContentView(mv);
		mv.setAdapter(adapter);
		mv.setPullLoadEnable(true);
		mv.setXListViewListener(new XMultiColumnListView.IXListViewListener() {
			public void onRefresh() { calls[0]++; }
			public void onLoadMore() { calls[1]++; }
		});
		mv.setOnItemClickListener((p, v, position, id) -> calls[2] = position);
		idle();
		pullDown(mv);
		assertEquals(1, calls[0]);
		mv.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals(1, calls[1]);
		// The idle lets the view lay out again, so the new "d" item gets a view before the search.
		adapter.add("d");
		idle();
		ArrayList<View> found = new ArrayList<>();
		// found holds the "d" view at index 0 and the "c" view at index 1.
		mv.findViewsWithText(found, "d", View.FIND_VIEWS_WITH_TEXT);
		mv.findViewsWithText(found, "c", View.FIND_VIEWS_WITH_TEXT);
		assertNotEquals(found.get(0).getLeft(), found.get(1).getLeft()); // two columns
		// A click on the item view itself must still reach the list's item-click listener.
		found.get(1).performClick();
		assertEquals("c", adapter.getItem(calls[2] - 1));
	}

	@Test
	public void personHeaderBar() {
		PersonHeaderBar bar = new PersonHeaderBar(a, "", "小欢", "2015-01-01 10:00", "北京", 0, 0, PersonHeaderBarEnumStyle.PersonHeaderBarEnumStyle_MEMODETAIL);
		// The bar is given an exact width of 480px and as much height as it wants.
		bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		bar.layout(0, 0, 480, bar.getMeasuredHeight());
		View top = (View) bar.tvUserName.getParent(), bottom = (View) bar.tvCreateTime.getParent();
		assertTrue(top.getBottom() > 0 && bottom.getTop() >= top.getBottom()); // the time and place sit below the name
	}

	@Test
	public void calendar() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		MyCalendarView cal = new MyCalendarView(a, null);
		cal.setCalendarData(f.parse("2015-01-01"));
		// The calendar starts on 2015-01, so one step left gives "2014-12".
		assertEquals("2014-12", cal.clickLeftMonth());
		cal.clickRightMonth();
		// The first right step goes back to 2015-01 and the second returns "2015-2", with no zero
		// padding on the month.
		assertEquals("2015-2", cal.clickRightMonth());
		String[] got = new String[3];
		cal.setOnItemClickListener((s, e, d) -> { got[0] = f.format(s); got[1] = f.format(e); got[2] = f.format(d); });
		// 700px over seven columns gives 100px per day column.
		cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		cal.layout(0, 0, 700, 700); // 100px cells; row 0 is the week names
		// x=50 lands in column 0 and y=150 in row 1.
		touch(cal, MotionEvent.ACTION_DOWN, 50, 150);
		touch(cal, MotionEvent.ACTION_UP, 50, 150); // Sunday of the first week: 2015-02-01
		assertArrayEquals(new String[] { "2015-02-01", "2015-02-01", "2015-02-01" }, got);
		cal.setSelectMore(true);
		// Only up events are sent here, so the view acts on ACTION_UP; x=250 is column 2 and y=250
		// is row 2.
		touch(cal, MotionEvent.ACTION_UP, 250, 250); // 2015-02-10
		touch(cal, MotionEvent.ACTION_UP, 250, 150); // 2015-02-03
		// Tapped later day first and earlier day second, the range still runs earliest to latest,
		// while slot 2 holds the last tapped day.
		assertArrayEquals(new String[] { "2015-02-03", "2015-02-10", "2015-02-03" }, got);
	}
}
