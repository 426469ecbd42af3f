/*
 * Screen for writing a comment and posting it through MyData.CreateComment. The launching intent's
 * "activity" extra decides which comment is sent. With "list", it builds a new comment from the
 * serialized "memo". With any other value, it reuses the serialized "hfComment" and only swaps in
 * the typed text. On success it returns RESULT_OK with the text under "comment" and closes; the
 * back button returns RESULT_CANCELED.
 */
package com.zalvavel.memo.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.model.result.HFResultCreateComment;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

/**
 * 发表新评论类
 * 
 */
public class CreateCommitActivity extends StatActivity {

	protected ImageButton ibBack;
	protected TextView tvTitleShow;
	protected TextView btnShare;// 发送按钮
	protected TextView edit_commit; // 评论输入框
	private int commentID;
	private String memoID;
	
	protected View.OnClickListener ClickBack = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A cancelled result lets the caller of startActivityForResult tell a back-out apart
			// from a posted comment.
			setResult(RESULT_CANCELED);
			finish();
		}
		
	};
	
	protected View.OnClickListener ClickCreateCommit = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Whitespace-only input counts as empty, e.g. "  " trims to "", so only a toast is
			// shown and nothing is sent.
			if(edit_commit.getText().toString().trim().equals("")){
				Toast.makeText(getBaseContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = getIntent();
				HFComment hfComment;
				// The untrimmed text is what gets posted, so leading and trailing spaces are kept.
				String content = edit_commit.getText().toString();
				if (intent.getStringExtra("activity").equals("list")) {
					HFTimeLineItemSuperMemo memo = (HFTimeLineItemSuperMemo) intent
							.getSerializableExtra("memo");
					hfComment = new HFComment();
					hfComment.SetMemoID(memo.getGroupUID());
					// Comments started from the list always get parent comment ID 0 and take their
					// memo ID from the memo's group UID.
					hfComment.SetParentCommentID(0);
					hfComment.SetContent(content);
				}else{
					// The passed comment object is reused as it is apart from its content, so
					// every other field it carries is sent unchanged.
					hfComment = (HFComment) intent.getSerializableExtra("hfComment");
					hfComment.SetContent(content);
				}
				
				MyData.GetInit().CreateComment(hfComment, new ResponseCallBack(){
					@Override
					public void CreateCommentHandler(HFResultMsg msg,
							HFResultCreateComment resultCreateComment) {
						super.CreateCommentHandler(msg, resultCreateComment);
						if(msg.GetSucceeded()){
							Toast.makeText(CreateCommitActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
							Intent intentBack = new Intent();
							Bundle bundleBack = new Bundle();
							// The text is read from the editor again when the reply arrives, so
							// the returned "comment" is whatever the field holds at that moment.
							String content = edit_commit.getText().toString();
							bundleBack.putString("comment",content);
							intentBack.putExtras(bundleBack);
							setResult(RESULT_OK, intentBack);
							finish();
						}else{
							Toast.makeText(CreateCommitActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
						}
					}
					
				});
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_commit);
		MemoApplication.addActivity(this);
		ibBack = (ImageButton)findViewById(R.id.btn_ret);
		tvTitleShow = (TextView)findViewById(R.id.tvPerson);
		btnShare = (TextView)findViewById(R.id.tv_share);
		edit_commit = (TextView)findViewById(R.id.edit_commit);
		ibBack.setOnClickListener(ClickBack);
		btnShare.setOnClickListener(ClickCreateCommit);
		tvTitleShow.setText("发评论");
		btnShare.setText("发送");
	}
	
}
