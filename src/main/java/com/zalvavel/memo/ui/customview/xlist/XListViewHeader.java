/*
 * Pull-down header whose content height follows the finger; onTouch tells the owning list whether
 * it used an event and whether a refresh should start. Once a refresh starts, mRefreshing blocks
 * new pulls until stop closes the header.
 */
package com.zalvavel.memo.ui.customview.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvavel.memo.R;

/** 下拉刷新的头部，XListView 与 XMultiColumnListView 共用 */
public class XListViewHeader extends LinearLayout {

	private View mContent;
	private TextView mHint;
	private TextView mTime;
	private int mHeight;
	private float mLastY;
	private boolean mPulled;
	public boolean mRefreshEnable = true;
	private boolean mRefreshing;

	public XListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, this);
		mContent = findViewById(R.id.xlistview_header_content);
		mHint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) findViewById(R.id.xlistview_header_time);
		// Release threshold of 60 dp, e.g. 120 px at density 2.
		mHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	private void setVisibleHeight(int height) {
		// Heights below zero are clamped to 0, so pushing back up closes the header without going
		// negative.
		mContent.getLayoutParams().height = Math.max(height, 0);
		mContent.requestLayout();
	}

	public void setTime(String time) {
		mTime.setText("最近更新：" + time);
	}

	public void stop() {
		mRefreshing = false;
		mHint.setText("下拉刷新");
		setVisibleHeight(0);
	}

	// 0: 与下拉无关; 1: 下拉中(事件已占用); 2: 松开时超过阈值，开始刷新
	public int onTouch(MotionEvent ev, boolean atTop) {
		int h = mContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulled = false;
			return 0;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Ignores moves when disabled, already refreshing, not at the top, or moving up with
			// nothing shown, so ordinary scrolling passes through untouched.
			if (!mRefreshEnable || mRefreshing || !atTop || (dy <= 0 && h == 0))
				return 0;
			mPulled = true;
			// The header grows at half the finger's distance: 100 px of drag adds 50 px, so with a
			// 120 px threshold the finger must travel more than 240 px from closed.
			h += (int) (dy / 2);
			setVisibleHeight(h);
			mHint.setText(h > mHeight ? "松开刷新" : "下拉刷新");
			return 1;
		// Up, cancel and any other action end a pull: at or below the threshold the header closes,
		// above it the header locks at threshold height and a refresh begins.
		default:
			if (!mPulled)
				return 0;
			mPulled = false;
			if (h <= mHeight) {
				setVisibleHeight(0);
				return 1;
			}
			mRefreshing = true;
			mHint.setText("正在刷新...");
			setVisibleHeight(mHeight);
			return 2;
		}
	}
}
