/*
 * Shows a list of message rows built from ten identical maps with fixed text. onCreate loads the
 * layout and registers the activity with MemoApplication. It then fills messageHeadList through
 * getData and hands that list to the inner MemoMessageAdapter, which reads the shared field on
 * every call rather than keeping its own copy. getView inflates a row only when no recycled view
 * is offered and caches its children in a ViewHolder tag, so scrolling reuses them. The header
 * texts are set last, and the two XListView callbacks do nothing.
 */
package com.zalvavel.memo.ui;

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

public class MemoMessageActivity extends StatActivity implements XListView.IXListViewListener {

	/**
	 * Each row is keyed by nickname, comment, content and time, the same keys getView reads back.
	 */
	private List<Map<String, Object>> messageHeadList;
	private ListView messageList;

	TextView tvPerson;
	TextView btnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_message_layout);

		MemoApplication.addActivity(this);

		messageList = (ListView) findViewById(R.id.lv_memo);
		// Must run before setAdapter, because ListView asks the adapter for getCount while the
		// adapter is being attached, and getCount dereferences this field.
		messageHeadList = getData();
		MemoMessageAdapter adapter = new MemoMessageAdapter(this);
		messageList.setAdapter(adapter);

		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("消息");
		btnShare = (TextView) findViewById(R.id.tv_share);
		btnShare.setText("清空");
	}

	/**
	 * Each of the ten rows is a fresh HashMap holding String values, which the casts in getView
	 * require.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nickname", "haha");
			map.put("comment", "评论.");
			map.put("content", "内容");
			map.put("time", "时间");
			list.add(map);
		}
		return list;
	}

	/**
	 * Caches the five child views of one row, so findViewById runs once per inflated view instead
	 * of on every bind.
	 */
	static class ViewHolder {
		
		public CircleImageView civHeadImg;
		
		public TextView tvContent;

		public TextView tvComment;

		public TextView tvTime;

		public TextView tvNickName;
	}

	/**
	 * As a non-static inner class it reads the activity's messageHeadList directly. getItem and
	 * getItemId both return the position itself, so position 3 gives item 3 and id 3.
	 */
	public class MemoMessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public MemoMessageAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// How many items are in the data set represented by this Adapter.
			// 在此适配器中所代表的数据集中的条目数
			return messageHeadList.size();
		}

		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the
			// data set.
			// 获取数据集中与指定索引对应的数据项
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the list.
			// 获取在列表中与指定索引对应的行id
			return position;
		}

		// Get a View that displays the data at the specified position in the
		// data set.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// convertView is null when the ListView has no recycled row to offer. In that case a
			// row is inflated with a null parent and its views are cached in a new holder;
			// otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				// 根据布局文件实例化view对象
				convertView = mInflater.inflate(R.layout.activity_message_head,
						null);
				
				holder.civHeadImg = (CircleImageView) convertView
						.findViewById(R.id.miv_headimg);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				holder.tvComment = (TextView) convertView
						.findViewById(R.id.tvComment);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvNickName = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(holder); // 缓存ViewHolder，复用时直接取出
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs on both paths, so a recycled row shows the data for its new position
			// and not the text from its previous one.
			holder.tvNickName.setText((String) messageHeadList
					.get(position).get("nickname"));
			holder.tvComment.setText((String) messageHeadList
					.get(position).get("comment"));
			holder.tvContent.setText((String) messageHeadList
					.get(position).get("content"));
			holder.tvTime.setText((String) messageHeadList
					.get(position).get("time"));
			return convertView;
		}
	}

	/**
	 * Part of the XListView listener contract; the body is empty, so the method has no effect.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}
