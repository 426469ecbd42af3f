/*
 * Sets up a notification screen around an XListView with pull-to-load enabled, and registers
 * itself as the list's listener; both listener callbacks are empty. No adapter is attached in
 * onCreate. Each tap on the clear button builds a new HFNotifyListAdapter over the items field and
 * attaches it to the list.
 */
package com.zalvavel.memo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.HFNotifyMessage;
import com.zalvavel.memo.ui.adapter.HFNotifyListAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;

import java.util.List;

public class NotifyMessagesActivity extends StatActivity implements XListView.IXListViewListener{

	TextView tvTitle;
	XListView listView;
	TextView tvCleaner;
	List<HFNotifyMessage> items;
	HFNotifyListAdapter adapter;
	ImageButton backButton;

	int startIndex = 0;
	int notifyType;
	int notifyID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_messages);

		MemoApplication.addActivity(this);

		backButton = (ImageButton) findViewById(R.id.btn_ret);
		tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvCleaner = (TextView) findViewById(R.id.tv_share);

		listView = (XListView) findViewById(R.id.lvNotify);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);

		tvTitle.setText("通知");
		tvCleaner.setText("清空");

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvCleaner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new adapter is created on every tap, so any state held by the previous adapter
				// is dropped when it is replaced.
				adapter = new HFNotifyListAdapter(
						NotifyMessagesActivity.this, items);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});

	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	

}
