/*
 * Adapter for the waterfall cards that reuses PersonalMemoAdapter's rows with narrower images and
 * no delete icon.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;

import java.util.List;

//瀑布流的备忘卡片：同 PersonalMemoAdapter 的行，图片按两列缩小，不显示删除（DialogView 只对我的备忘列表）
public class MemoFragmentAdapter extends PersonalMemoAdapter {

	public MemoFragmentAdapter(Context context, List<HFTimeLineItemBase> list) {
		super(context, list);
		// imgWidth is set by the parent constructor, so halving has to come after super; integer
		// division drops the remainder, so 601 becomes 300.
		imgWidth = imgWidth / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Done after the parent builds the row on every call, so recycled rows keep the icon
		// hidden too.
		view.findViewById(R.id.iv_homeDelete).setVisibility(View.GONE);
		return view;
	}
}
