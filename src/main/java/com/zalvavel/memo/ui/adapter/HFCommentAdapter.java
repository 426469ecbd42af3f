/*
 * Binds HFComment objects to rows in the memo details screen, showing the commenter's head image,
 * nickname, time and text. For replies it adds a 回复 line naming the parent commenter. Rows are
 * inflated with the activity's base context and cached through a ViewHolder tag for reuse.
 */
package com.zalvavel.memo.ui.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HFCommentAdapter extends BaseAdapter {

	MemoDetailsActivity detailsActivity;

	List<HFComment> items;

	/**
	 * Accepts only an ArrayList, although setItems accepts any List.
	 */
	public HFCommentAdapter(MemoDetailsActivity detailsActivity,
			ArrayList<HFComment> items) {
		super();
		this.detailsActivity = detailsActivity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("11111111111111111111111111111111111111111111111111111111111111111111", "2");
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters of the row's root element are
			// not resolved against the list.
			view = View.inflate(detailsActivity.getBaseContext(),
					R.layout.comment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.civHeaderImage = (CircleImageView) view
					.findViewById(R.id.civ_headimg);
			viewHolder.tvCommentTime = (TextView) view
					.findViewById(R.id.tv_times);
			viewHolder.tvUserName = (TextView) view
					.findViewById(R.id.tv_nicknames);
			viewHolder.tvCommentContent = (TextView) view
					.findViewById(R.id.tv_comments);
			viewHolder.tvParentUserName = (TextView) view
					.findViewById(R.id.tvParentName);
			viewHolder.tvReComment = (TextView) view
					.findViewById(R.id.tvRecomment);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Shows default_memo while the head image loads and keeps downloaded images in the disk
		// cache.
		DisplayImageOptions uilOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_memo).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(
				items.get(position).GetUserHeadImgUrl(),
				viewHolder.civHeaderImage, uilOptions);

		viewHolder.tvCommentContent.setText(items.get(position).GetContent());
		viewHolder.tvCommentTime.setText(items.get(position)
				.GetCreateCommentTime());
		viewHolder.tvUserName.setText(items.get(position).GetUserNickname());
		// GetParentUserNickname must not return null, since trim is called on it. A blank or
		// whitespace-only name counts as no parent, so "  " hides the reply line.
		if (items.get(position).GetParentUserNickname().trim().length() > 0) {
			viewHolder.tvParentUserName.setVisibility(View.VISIBLE);
			viewHolder.tvReComment.setVisibility(View.VISIBLE);
			viewHolder.tvParentUserName.setText("回复 "
					+ items.get(position).GetParentUserNickname());
		} else {
			// Both views are hidden explicitly so a recycled row that earlier showed a reply does
			// not keep showing it.
			viewHolder.tvParentUserName.setVisibility(View.GONE);
			viewHolder.tvReComment.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		CircleImageView civHeaderImage;
		TextView tvCommentContent;
		TextView tvUserName;
		TextView tvCommentTime;
		TextView tvParentUserName;
		TextView tvReComment;
	}

	public List<HFComment> getItems() {
		return items;
	}

	/**
	 * Swaps only the list reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setItems(List<HFComment> items) {
		this.items = items;
	}
}
