/*
 * ListView with pull-to-refresh through an XListViewHeader at position 0 and a footer hint that
 * loads more on tap or when scrolling stops at the bottom. Every touch event goes to the header
 * first, which decides whether the list sees it. The owner receives onRefresh and onLoadMore and
 * must call stopRefresh and stopLoadMore when each load ends, otherwise further pulls and loads
 * stay blocked.
 */
package com.zalvavel.memo.ui.customview.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavel.memo.R;

/** 下拉刷新、点击或滑到底部加载更多的 ListView；刷新头部是第 0 项 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewHeader mHeader;
	private TextView mFooterHint;
	private IXListViewListener mListener;
	private boolean mLoadEnable;
	private boolean mLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// type: InitXListViewType
	public XListView(Context context, int type) {
		this(context);
	}

	private void init(Context context) {
		mHeader = new XListViewHeader(context);
		addHeaderView(mHeader, null, false);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		// Loading starts disabled with the footer hidden until the owner enables it.
		setPullLoadEnable(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so the last position is the footer;
				// coming to rest with the footer visible starts a load.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
					loadMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The header may start a pull only while position 0, the header itself, is the first one
		// visible.
		int r = mHeader.onTouch(ev, getFirstVisiblePosition() == 0);
		if (r == 2 && mListener != null)
			mListener.onRefresh();
		// A used event is turned into CANCEL before the ListView sees it, so a pull does not also
		// scroll the list or click a row.
		if (r > 0)
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev) || r > 0;
	}

	private void loadMore() {
		// mLoading blocks repeated requests until stopLoadMore clears it.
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
}
