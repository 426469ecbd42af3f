/*
 * Shows private messages between users as list rows. Each row displays the sender's nickname, the
 * message description and the send time formatted as "HH点mm分 MM月dd日". Rows are inflated once and
 * reused through a ViewHolder kept in the view tag. Replacing the list through setItems does not
 * redraw by itself.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.message.HFPersonalMessage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 用于用户间私信消息的适配器
 */
public class PersonalMsgAdapter extends BaseAdapter
{	
	private List<HFPersonalMessage> items;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder viewHolder;
	private Context context;
	
	public PersonalMsgAdapter(Context context, List<HFPersonalMessage> items)
	{
		this.context = context;
		this.items = items;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// Only a fresh row inflates the layout and looks up its three TextViews; a recycled row
		// reuses the holder stored in its tag.
		if(convertView == null)
		{
			//第一次渲染，对convertView进行全新初始化
			convertView = View.inflate(context, R.layout.xlv_personal_msg_personmessagenotification, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.tvUserNickname = (TextView) convertView.findViewById(R.id.tv_user_name_personalmsgadapter);
			viewHolder.tvMessageContent = (TextView) convertView.findViewById(R.id.tv_msg_content_personalmsgadapter);
			viewHolder.tvMessageDate = (TextView) convertView.findViewById(R.id.tv_msg_date_personalmsgadapter);
			
			//为convertView关联Tag
			convertView.setTag(viewHolder);
			
		}
		else
		{
			//convertView已经被初始化过，获取其Tag，对其中的控件进行赋值
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvUserNickname.setText(items.get(position).getCreatorNickName());
		viewHolder.tvMessageContent.setText(items.get(position).getDescription());

		// The time comes first and the year is omitted; for example, 09:05 on the seventh of March
		// shows as "09点05分 03月07日".
		SimpleDateFormat sdf = new  SimpleDateFormat("HH点mm分 MM月dd日");
		String strDate = sdf.format(items.get(position).getDate());
		
		viewHolder.tvMessageDate.setText(strDate);
		
		return convertView;
	}

	public List<HFPersonalMessage> getItems()
	{
		return items;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<HFPersonalMessage> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		TextView tvUserNickname;
		TextView tvMessageContent;
		TextView tvMessageDate;
	}
}
