/*
 * Adapter that shows each notification message as one line of text, its description.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavel.memo.model.message.HFNotifyMessage;

import java.util.List;

//推送通知列表
public class HFNotifyListAdapter extends BaseAdapter {
	private Context context;
	private List<HFNotifyMessage> items;

	public HFNotifyListAdapter(Context context, List<HFNotifyMessage> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list simply shows no rows.
		return items == null ? 0 : items.size();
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
		// The root of simple_list_item_1 is a single TextView, which is why the row view itself is
		// cast and given the message's description.
		if (convertView == null)
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		((TextView) convertView).setText(items.get(position).GetDescription());
		return convertView;
	}
}
