/*
 * Shows a list of message rows built from ten placeholder entries. onCreate first fills the
 * messageHeadList field through getData, then attaches an inner adapter that reads that field
 * directly. The adapter reuses row views through ViewHolder tags and copies four string values
 * from each map into the row's text views. The header shows "消息" and "清空", and no click handler is
 * attached to either here. The list is found as a plain ListView, and this activity is not
 * registered as its listener, so the XListView callbacks at the end are not reached from this
 * code.
 */
package com.zalvavel.memo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoMessageActivity extends StatActivity implements XListView.IXListViewListener{
	private ListView messageList;
	private List<Map<String, Object>> messageHeadList;
	
	TextView tvPerson;
	TextView btnShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been set.
		requestWindowFeature(Window. FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_layout);
		MemoApplication.addActivity(this);
		messageList = (ListView)findViewById(R.id.lv_memo);
		// The data must be assigned before setAdapter, because ListView.setAdapter calls getCount,
		// which reads messageHeadList and would throw on null.
		messageHeadList = getData();	
		MemoMessageAdapter messageAdapter = new MemoMessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		
		tvPerson = (TextView)findViewById(R.id.tvPerson);
		tvPerson.setText("消息");
		btnShare = (TextView)findViewById(R.id.tv_share);
		btnShare.setText("清空");
	}
	
	/**
	 * Builds ten maps that each hold the same four strings. The keys nickname, comment, content
	 * and time must match the keys getView reads.
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> messageList = new ArrayList<Map<String,Object>>();
		 for(int i = 0;i<10;i++){
		 	Map<String, Object> messageItem = new HashMap<String, Object>();
		 	messageItem.put("nickname", "haha"); 
		 	messageItem.put("comment", "评论."); 
		 	messageItem.put("content", "内容"); 
		 	messageItem.put("time", "时间"); 
		 	messageList.add(messageItem);
		 }
		return messageList;
	}
	
	/**
	 * An inner, non-static class, so every count and row lookup reads the enclosing activity's
	 * current messageHeadList rather than a copy held by the adapter.
	 */
	public class MemoMessageAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;
		
		public MemoMessageAdapter(Context context){
			//根据context上下文加载布局，这里的是MemoMessageActivity本身，即this
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			//How many items are in the data set represented by this Adapter.
			//在此适配器中所代表的数据集中的条目数
			return messageHeadList.size();
		}

		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the data set.
		 	//获取数据集中与指定索引对应的数据项
			return messageHeadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the list.
			//获取在列表中与指定索引对应的行id
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//Get a View that displays the data at the specified position in the data set. 
			//获取一个在数据集中指定索引的视图来显示数据
			//How to display the data set
			ViewHolder holder = null;
			// A null convertView means no recycled row is available, so one is inflated and its
			// views are cached in a holder stored as the tag. Otherwise the cached holder is
			// reused and no findViewById calls are needed.
			if(convertView == null){
				holder = new ViewHolder();
				// Inflating with a null parent means the layout_* attributes on the row's root are
				// not applied.
				convertView = mInflater.inflate(R.layout.activity_message_head, null);
				holder.civHeadImg = (CircleImageView)convertView.findViewById(R.id.miv_headimg);
				holder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
				holder.tvComment = (TextView)convertView.findViewById(R.id.tvComment);
				holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
				holder.tvNickName = (TextView)convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Each value is cast to String, so a map value of any other type would throw
			// ClassCastException here.
			holder.tvNickName.setText((String)messageHeadList.get(position).get("nickname"));
			holder.tvComment.setText((String)messageHeadList.get(position).get("comment"));		
			holder.tvContent.setText((String)messageHeadList.get(position).get("content"));
			holder.tvTime.setText((String)messageHeadList.get(position).get("time"));
			return convertView;
		}
	}
	
	// 存放控件
	static class ViewHolder {
		public CircleImageView civHeadImg;
		public TextView tvNickName;
		public TextView tvTime;
		public TextView tvContent;
		public TextView tvComment;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
