package com.zalvavel.memo.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.message.HFNotifyMessage;
import com.zalvavel.memo.ui.adapter.HFNotifyListAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;

import java.util.List;

/**
 * Notification list screen built on XListView, with pull-to-load enabled and this activity
 * registered as its listener. Both listener callbacks are empty, so pulling to refresh or load
 * more changes nothing. No adapter is set when the screen is created. The "清空" click is the only
 * place here that creates one, wrapping the current items list, which onCreate never assigns. The
 * back button just closes the screen.
 */
public class NotifyMessagesActivity extends StatActivity implements XListView.IXListViewListener{
	
	
	TextView tvTitle;
	TextView tvCleaner;
	ImageButton backButton;
	
	List<HFNotifyMessage> items;
	HFNotifyListAdapter adapter;
	/**
	 * Neither startIndex nor notifyID and notifyType are read or written anywhere in this class.
	 */
	int startIndex = 0;
	
	int notifyID;
	int notifyType;
	
	XListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_messages);
		MemoApplication.addActivity(this);
		backButton = (ImageButton)this.findViewById(R.id.btn_ret);
		tvTitle = (TextView)this.findViewById(R.id.tvPerson);
		tvCleaner = (TextView)this.findViewById(R.id.tv_share);
		
		listView = (XListView)findViewById(R.id.lvNotify);
		// Registering this activity makes XListView route pull-down refresh and footer load-more
		// gestures to onRefresh and onLoadMore.
		listView.setXListViewListener(this);
		// Enables the load-more footer, whose gesture lands in the empty onLoadMore.
		listView.setPullLoadEnable(true);
		
		tvTitle.setText("通知");
		tvCleaner.setText("清空");
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NotifyMessagesActivity.this.finish();
			}
		});
		
		tvCleaner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click builds a new adapter over the items field and replaces the previous
				// one, so any state held by the old adapter is discarded.
				adapter = new HFNotifyListAdapter(NotifyMessagesActivity.this, items);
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
