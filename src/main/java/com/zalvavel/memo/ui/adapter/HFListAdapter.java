/*
 * Adapter that shows each HFHuaner in a list as a row with a round head image, a sex icon and the
 * nickname; MoreUsersListAdapter reuses it unchanged.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//欢否的人列表：头像、性别、昵称
public class HFListAdapter extends BaseAdapter {
	private Context context;
	private List<HFHuaner> items;

	public HFListAdapter(Context context, List<HFHuaner> items) {
		this.context = context;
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; every field below is set again
		// each time, so nothing from a recycled row's earlier user is left.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.search_users_list, null);
		HFHuaner huaner = items.get(position);
		// Shows default_memo while the head image loads and caches the image on disk; the options
		// are rebuilt for every row.
		DisplayImageOptions uilOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_memo)
				.cacheOnDisk(true).build();
		// Requests the head image at size 132; below, sex 1 gets the man icon and any other value
		// the woman icon.
		ImageLoader.getInstance().displayImage(huaner.GetHeadImgUrl(132),
				(CircleImageView) convertView.findViewById(R.id.civ_users_headimg), uilOptions);
		((ImageView) convertView.findViewById(R.id.ivSex)).setImageResource(
				huaner.GetSex() == 1 ? R.drawable.zhitiaoxiangqing_man : R.drawable.zhitiaoxiangqing_woman);
		((TextView) convertView.findViewById(R.id.tv_Name)).setText(huaner.GetNickName());
		return convertView;
	}

	/**
	 * Returns the adapter's own list, so callers can change it and then call notifyDataSetChanged.
	 */
	public List<HFHuaner> getItems() {
		return items;
	}
}
