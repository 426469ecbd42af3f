/*
 * Full-width action sheet anchored at the bottom, offering delete, reply, copy and cancel for one
 * comment on the memo details screen. Delete appears only for the signed-in user's own comments.
 * It asks for confirmation through ConformYesorNoDialog, calls MyData.DeleteComment and notifies
 * the CommentListener on success. Reply launches CreateCommitActivity for a result with this
 * comment and "details" as the source. Copy puts the author's nickname and text on the clipboard.
 * The constructor shows the dialog itself.
 */
package com.zalvavel.memo.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.comment.CreateCommitActivity;
import com.zalvavel.memo.ui.memodetail.CommentListener;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;

/**
 * 评论操作对话框
 *
 */
public class DialogComment {

	private final String TAG = this.getClass().getName();// 获取日志标签
	private AlertDialog dialog;
	private MemoDetailsActivity activity;
	private CommentListener m_CommentListener;
	private HFComment hfComment;

	public DialogComment(final MemoDetailsActivity mActivity, final HFComment comment, CommentListener commentListener){
		m_CommentListener = commentListener;
		hfComment = comment;
		this.activity = mActivity;
		// The dialog is shown first because AlertDialog builds its window content on its first
		// show; the width, layout and gravity set below are applied on top of that.
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set to the full display width in pixels so the sheet spans the screen.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		// 布局填充
		/*获取dialog的布局*/
		LinearLayout popView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.dialog_comment, null);
		dialog.setContentView(popView);
		/*清除全屏标志*/
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置透明
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 90);
		//dialog在下
		dialog.getWindow().setGravity(Gravity.BOTTOM);


		// 关联布局控件
		Button btnDeleteComment = (Button) popView.findViewById(R.id.btn_deletecomment);
		Button btnRecomment = (Button) popView.findViewById(R.id.btn_recomment);
		Button btnCopyComment = (Button) popView.findViewById(R.id.btn_copycomment);
		Button btnCancelComment = (Button) popView.findViewById(R.id.btn_canclecomment);

		// 判断删除按钮是否显示
		if (comment.GetUserUID().equals(HFMyDataInLocal.GetInit().GetUserInfo().GetUID())){
			btnDeleteComment.setVisibility(View.VISIBLE);
		}else{
			btnDeleteComment.setVisibility(View.GONE);
		}

		//删除评论按钮监听
		btnDeleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				//确定删除dialog
				final ConformYesorNoDialog yesorNoDialog = ConformYesorNoDialog.Creat(mActivity);
				yesorNoDialog.Show("您真的要删除评论吗？", "删除", "确认", "取消",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								MyData.GetInit().DeleteComment(hfComment.GetCommentID(),
												new ResponseCallBack() {
													@Override
													public void DeleteCommentHandler(
															HFResultMsg msg) {
														super.DeleteCommentHandler(msg);
														if (msg.GetSucceeded()) {
															// The listener is told only on success, before the
															// dialogs close; on failure the server message is
															// appended to the toast instead.
															m_CommentListener.deleteComment();
															Toast.makeText(activity, "评论已删除", Toast.LENGTH_SHORT).show();
															yesorNoDialog.dismiss();
															dialog.dismiss();
														} else {
															Toast.makeText(activity,
																	"评论删除失败--"
																			+ msg.GetMsg(),Toast.LENGTH_SHORT).show();
															// The confirmation and this sheet both close whether
															// or not the delete succeeded.
															yesorNoDialog.dismiss();
															dialog.dismiss();
														}
													}
												});
							}
						});
			}
		});
		//回复评论按钮监听
		btnRecomment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CreateCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("hfComment", hfComment);
				intent.putExtras(bundle);
				// "details" makes CreateCommitActivity reuse this comment instead of building one
				// from a memo.
				intent.putExtra("activity", "details");
				// The result comes back to the details activity's onActivityResult under this
				// request code; the sheet closes right after launching.
				activity.startActivityForResult(intent, HFActivityPassValue.MEMODETAILS_FROM_CREATECOMMENT);
				dialog.dismiss();
			}
		});
		//复制评论按钮监听
		btnCopyComment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//noinspection deprecation
				android.text.ClipboardManager clip=(android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied text is "来自", then the nickname, a colon and the content; the sheet
				// stays open afterwards.
				clip.setText("来自"+hfComment.GetUserNickname()+":"+hfComment.GetContent());
				Toast.makeText(activity, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
		});
		//取消按钮监听
		btnCancelComment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The content is set again with MATCH_PARENT parameters so the inflated view fills the
		// widened window.
		dialog.setContentView(popView,new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 将选项面板的透明度设为0
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL,0);
		
	}
	
	/**
	 * Shows the dialog again, for example after hide(); the constructor has already shown it once.
	 */
	public void show(){
		dialog.show();
	}

	public void hide(){
		dialog.dismiss();
	}
}
