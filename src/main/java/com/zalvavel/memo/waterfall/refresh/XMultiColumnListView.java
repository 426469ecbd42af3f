/*
 * Lays out adapter views in two columns inside one ScrollView, with a pull-to-refresh header above
 * and a load-more footer below. fill rebuilds every item view on setAdapter and on each adapter
 * change, and Columns measures and places them. Touches pass through the header first, which may
 * start a refresh; reaching the bottom or tapping the footer calls loadMore, which stays blocked
 * until the caller calls stopLoadMore.
 */
package com.zalvavel.memo.waterfall.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.ui.customview.xlist.XListViewHeader;
import com.zalvavel.memo.waterfall.pla.internal.PLA_AdapterView;

/** 两列瀑布流：每项放在较短的一列；下拉刷新头部是第 0 项，底部加载更多 */
public class XMultiColumnListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewHeader mHeader;
	private ScrollView mScroll;
	private ViewGroup mColumns;
	private TextView mFooterHint;
	private ListAdapter mAdapter;
	private IXListViewListener mListener;
	private boolean mLoadEnable;
	private boolean mLoading;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public XMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(mHeader = new XListViewHeader(context));
		content.addView(mColumns = new Columns(context));
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, content, false);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		content.addView(footer);
		setPullLoadEnable(false);
		mScroll = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// Fires once the viewport's bottom reaches the content's bottom: scrollY 1200 plus
				// height 800 against content 2000 triggers; loadMore drops repeats while loading.
				if (t + getHeight() >= getChildAt(0).getHeight())
					loadMore();
			}
		};
		mScroll.addView(content);
		addView(mScroll);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches from the old adapter so its later changes no longer rebuild this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		fill();
	}

	private void fill() {
		mColumns.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// The header counts as item 0, so positions are shifted up by one and the id lookup
			// shifts back: the first adapter item reports position 1 with getItemId(0).
			final int position = i + 1;
			// convertView is always null, so every item view is created anew on each fill.
			View v = mAdapter.getView(i, null, mColumns);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					performItemClick(view, position, mAdapter.getItemId(position - 1));
				}
			});
			mColumns.addView(v);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The header is told whether the list is at the top; a result of 2 asks the listener to
		// refresh, and any positive result turns the event into a cancel for the children and
		// counts it as handled.
		int r = mHeader.onTouch(ev, mScroll.getScrollY() == 0);
		if (r == 2 && mListener != null)
			mListener.onRefresh();
		if (r > 0)
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev) || r > 0;
	}

	private void loadMore() {
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooterHint.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mHeader.mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mHeader.stop();
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeader.setTime(time);
	}

	// 两列，每项放入当前较短的一列
	private static class Columns extends ViewGroup {

		Columns(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int[] h = new int[2];
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				c.measure(MeasureSpec.makeMeasureSpec(w / 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// A child goes to column 1 only when that column is strictly shorter, so ties go
				// to column 0: heights 100, 50, 80 land in columns 0, 1, 1.
				h[h[1] < h[0] ? 1 : 0] += c.getMeasuredHeight();
			}
			setMeasuredDimension(w, Math.max(h[0], h[1]));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = (r - l) / 2;
			int[] h = new int[2];
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				// Repeats the choice made in onMeasure, so each child sits where its height was
				// counted.
				int col = h[1] < h[0] ? 1 : 0;
				c.layout(col * w, h[col], col * w + w, h[col] + c.getMeasuredHeight());
				h[col] += c.getMeasuredHeight();
			}
		}
	}
}
