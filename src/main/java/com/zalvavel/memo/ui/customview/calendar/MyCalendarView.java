/*
 * Draws a 7x7 grid: the top row holds weekday names starting on Sunday, and the 42 cells below
 * hold dates beginning with the Sunday on or before the 1st of the shown month. mMonth always
 * holds the 1st of that month at midnight; dayAt turns a cell index into a date from it, and both
 * onDraw and onTouchEvent use that mapping, so drawn and tapped dates agree. Taps update mStart,
 * mEnd and mDown, and the listener fires once both ends of a selection exist.
 */
package com.zalvavel.memo.ui.customview.calendar;

import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvavel.memo.R;

/** 月历：第一行是星期，下面六行日期；点击选日，selectMore 时两次点击选一段日期 */
public class MyCalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar mMonth = Calendar.getInstance();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Date mStart, mEnd, mDown;
	private boolean mSelectMore;
	private OnItemClickListener mListener;

	public MyCalendarView(Context context) {
		this(context, null);
	}

	public MyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		setCalendarData(new Date());
	}

	public void setCalendarData(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		mMonth.clear();
		// clear() zeroes the time fields, so dates from dayAt fall at midnight and compare cleanly
		// with the selected dates.
		mMonth.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		invalidate();
	}

	public void setSelectMore(boolean selectMore) {
		mSelectMore = selectMore;
	}

	public boolean isSelectMore() {
		return mSelectMore;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public String getYearAndmonth() {
		// Calendar months count from 0, hence the +1; the month is not zero-padded.
		return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		mMonth.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		mMonth.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	// 第 cell 个日期格(0..41)的日期
	private Date dayAt(int cell) {
		Calendar c = (Calendar) mMonth.clone();
		// DAY_OF_WEEK runs from 1 for Sunday to 7; if the 1st is a Wednesday (4), cell 0 is the
		// 1st plus (0 - 4 + 1), i.e. three days earlier, the Sunday, and cell 3 is the 1st.
		c.add(Calendar.DAY_OF_MONTH, cell - c.get(Calendar.DAY_OF_WEEK) + 1);
		return c.getTime();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for a height of 6/7 of the width, e.g. 700 wide gives 600, which resolveSize
		// adjusts to the parent's height spec.
		setMeasuredDimension(w, resolveSize(w * 6 / 7, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Seven equal rows, one for the weekday header and six for dates; text is half a cell high
		// with its baseline at two thirds of the cell.
		float cw = getWidth() / 7f, ch = getHeight() / 7f;
		mPaint.setTextSize(ch / 2);
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 49; i++) {
			float x = i % 7 * cw, y = i / 7 * ch;
			String text = i < 7 ? WEEK[i] : null;
			mPaint.setColor(Color.BLACK);
			if (i >= 7) {
				Date d = dayAt(i - 7);
				c.setTime(d);
				text = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
				// Highlights dates from mStart to mEnd inclusive; while only the start is chosen,
				// only mStart itself is marked.
				if (mStart != null && !d.before(mStart) && !d.after(mEnd == null ? mStart : mEnd)) {
					mPaint.setColor(getResources().getColor(R.color.purple724193));
					canvas.drawRect(x, y, x + cw, y + ch, mPaint);
					mPaint.setColor(Color.WHITE);
				} else if (c.get(Calendar.MONTH) != mMonth.get(Calendar.MONTH)) {
					mPaint.setColor(Color.GRAY);
				}
			}
			canvas.drawText(text, x + cw / 2, y + ch * 2 / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event so the view keeps receiving the gesture, but only the
		// finger lift is acted on.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		// Maps the touch to the grid; row 0 is the weekday header and is ignored, and row 3,
		// column 2 gives cell (3-1)*7+2 = 16.
		int row = (int) (event.getY() * 7 / getHeight()), col = (int) (event.getX() * 7 / getWidth());
		if (row < 1 || row > 6 || col < 0 || col > 6)
			return true;
		mDown = dayAt((row - 1) * 7 + col);
		// A new selection starts in single mode, when nothing is chosen yet, or after a finished
		// range; in single mode start and end are the same day so the listener fires at once,
		// while in range mode the end waits for a second tap.
		if (!mSelectMore || mStart == null || mEnd != null) {
			mStart = mDown;
			mEnd = mSelectMore ? null : mDown;
		} else if (mDown.before(mStart)) {
			mEnd = mStart;
			mStart = mDown;
		} else {
			mEnd = mDown;
		}
		invalidate();
		// Fires only when both ends are set; mDown passes the day tapped last.
		if (mEnd != null && mListener != null)
			mListener.OnItemClick(mStart, mEnd, mDown);
		return true;
	}
}
