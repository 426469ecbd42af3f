/*
 * Shows the user's personal messages in a list, with a header item to return and another to clear
 * them all. onCreate builds the views first and then fetches the messages, and the adapter exists
 * only after that fetch succeeds. Tapping a message loads its memo by UID through MyData.GetMemo
 * and opens MemoDetailsActivity with the memo. Clearing asks the server to delete the "person"
 * messages and, on success, empties the adapter's list in place.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.message.HFPersonalMessage;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.PersonalMsgAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;

import java.util.List;

/**
 * 个人消息通知
 * 
 * @see PersonalMsgAdapter 个人消息列表适配器
 */
public class PersonMessageNotificationActivity extends StatActivity  implements
		OnClickListener{
	/**
	 * Used as the log tag, so log lines carry the full class name.
	 */
	private final String TAG = getClass().getName();
	private XListView xlvPersonalMsg;
	private TextView tvReturn;
	private TextView tvTitle;
	private TextView tvRight;
	private PersonalMsgAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_message_notification);
		initView();
		getPersonalMsg();
		
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		xlvPersonalMsg = (XListView) findViewById(R.id.xlv_personal_msg_personmessagenotification);
		// Both pull gestures are turned off, so the list is loaded once per visit and never paged
		// or refreshed.
		xlvPersonalMsg.setPullLoadEnable(false);
		xlvPersonalMsg.setPullRefreshEnable(false);
		
		tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret_personalmsg);
		tvReturn.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title_personalmsg);
		tvTitle.setText("\u4e2a\u4eba\u6d88\u606f");
		
		tvRight = (TextView) findViewById(R.id.tv_navigation_bar_right_personalmsg);
		tvRight.setText("\u6e05\u7a7a");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);
		
		xlvPersonalMsg.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "position = " + position);
			
				// 列表首行为下拉头，因此位置需减一
				MyData.GetInit().GetMemo( adapter.getItems().get(position-1).getItemUID(),new ResponseCallBack(){
					@Override
					public void GetMemoHandler(HFResultMsg msg,
							HFTimeLineItemSuperMemo memp) {
						// The memo is fetched fresh from the server each time, and the detail
						// screen opens only if that fetch succeeds.
						super.GetMemoHandler(msg, memp);
						if(msg.GetSucceeded()){
				    	   	 Intent intent = new Intent(PersonMessageNotificationActivity.this, MemoDetailsActivity.class);
				    	     Bundle bundle = new Bundle();
				    	     // MemoDetailsActivity receives the whole memo as a Serializable under
				    	     // the key "memo".
				    	     bundle.putSerializable("memo", memp);
				    		 intent.putExtras(bundle);
				    		 startActivity(intent);
						}else{
							Toast.makeText(PersonMessageNotificationActivity.this, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8df3\u8f6c\u5931\u8d25", Toast.LENGTH_SHORT).show();   
						}
					}
				});
			}
		});
	}
	/**
	 * 获取个人消息
	 */
	private void getPersonalMsg(){
		MyData.GetInit().getPersonalMsg(new ResponseCallBack() {
			@Override
			public void getPersonalMsgHandler(HFResultMsg msg,List<HFPersonalMessage> lsPersonalMsgs) {
				super.getPersonalMsgHandler(msg, lsPersonalMsgs);
				if(msg.GetSucceeded()){
					// The adapter is created here and nowhere else; until this succeeds it stays
					// null, which clearPersonalMsg has to allow for. On failure the list just
					// stays empty.
					adapter = new PersonalMsgAdapter(getBaseContext(),lsPersonalMsgs);
					xlvPersonalMsg.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_bar_ret_personalmsg:
			finish();
			break;
		case R.id.tv_navigation_bar_right_personalmsg:
			clearPersonalMsg();
			break;
		}

	}
	
	/**
	 * 清空个人消息调用的接口
	 */
	private void clearPersonalMsg(){
		// The "person" argument picks which category of messages the server clears.
		MyData.GetInit().clearMessage("person", new ResponseCallBack() {
			@Override
			public void clearMessageHandler(HFResultMsg msg) {
				super.clearMessageHandler(msg);
				if(msg.GetSucceeded()){
					Toast.makeText(PersonMessageNotificationActivity.this, "\u6e05\u7a7a\u4e2a\u4eba\u6d88\u606f\u6210\u529f", Toast.LENGTH_SHORT).show();
					// The list is cleared locally only after the server confirms; the null check
					// covers a clear tapped before the first fetch finished or after it failed.
					if(adapter != null){
						adapter.getItems().clear();
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(PersonMessageNotificationActivity.this, "\u6e05\u7a7a\u4e2a\u4eba\u6d88\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
