/*
 * Shows a centered action menu for one memo on its detail screen, holding the memo object itself
 * rather than a list index. The owner, found by matching the memo's creator UID with the locally
 * stored user's UID, gets edit, the visibility toggle and delete; anyone else sees only report.
 * The visibility button alternates between ClickSetInvisible and ClickSetVisible after each
 * successful MyData.SetMemoVisible call. A successful delete removes the memo from MyMemos'
 * super-memo list by object and tells the CommentListener. Edit and report pass the memo to other
 * activities as a serializable bundle extra.
 */
package com.zalvavel.memo.ui.customview;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.main.MemoCreateActivity;
import com.zalvavel.memo.ui.main.MemoReportActivity;
import com.zalvavel.memo.ui.memodetail.CommentListener;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;

public class DialogViewInMemoDetails {
	private final String TAG = this.getClass().getName();
	private MemoDetailsActivity activity;
	private AlertDialog dialog;
	/**
	 * Same reference the caller passed in, so setVisibility calls below change the caller's memo
	 * too.
	 */
	private HFTimeLineItemSuperMemo m_memo;
	private Button btnDeteleMemo, btnEdit, btnUnPublicMemo, btnReport;
	private CommentListener m_commentListener;
	protected OnClickListener ClickSetInvisible = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the menu so that only the confirmation dialog remains on screen.
			hide();
			// This local name shadows the menu's dialog field, so the dismiss below closes the
			// confirmation, not the menu.
			final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(activity);
			dialog.Show("当前状态为公开，确定更改为私藏吗？", "设为私藏", "确认", "取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyData.GetInit().SetMemoVisible(m_memo.getGroupUID(), EnumSetMemoVisible.SetMemoVisible_INVISIBLE, new ResponseCallBack() {
						@Override
						public void SetMemoVisibleHandler(HFResultMsg msg) {
							super.SetMemoVisibleHandler(msg);
							if (msg.GetSucceeded()) {
								// Only updated after the server reports success; on failure the
								// memo, the label and the listener are left unchanged.
								m_memo.setVisibility(EnumSetMemoVisible.SetMemoVisible_INVISIBLE);
								btnUnPublicMemo.setText("设置公开");
								btnUnPublicMemo.setOnClickListener(ClickSetVisible);
								Toast.makeText(activity, "已私藏", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "设置私藏失败：" + msg.GetCode() + msg.GetMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					});
					// Runs as soon as SetMemoVisible returns, independent of when its callback
					// fires.
					dialog.dismiss();
				}
			});

		}
	};
	/**
	 * Mirror of ClickSetInvisible for a private memo; on success it rebinds the button to
	 * ClickSetInvisible.
	 */
	protected OnClickListener ClickSetVisible = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hide();
			final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(activity);
			dialog.Show("当前状态为私藏，确定更改为公开吗？", "设为公开", "确认", "取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyData.GetInit().SetMemoVisible(m_memo.getGroupUID(), EnumSetMemoVisible.SetMemoVisible_VISIBLE, new ResponseCallBack() {
						@Override
						public void SetMemoVisibleHandler(HFResultMsg msg) {
							super.SetMemoVisibleHandler(msg);
							if (msg.GetSucceeded()) {
								m_memo.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
								btnUnPublicMemo.setText("设置私密");
								btnUnPublicMemo.setOnClickListener(ClickSetInvisible);
								Toast.makeText(activity, "已公开", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "设置公开失败：" + msg.GetCode() + msg.GetMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					});
					dialog.dismiss();
				}
			});

		}
	};

	public DialogViewInMemoDetails(final MemoDetailsActivity mActivity, final HFTimeLineItemSuperMemo memo,
			CommentListener commentListener) {
		this.m_commentListener = commentListener;
		this.m_memo = memo;
		this.activity = mActivity;
		this.dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before its width and content are set, so the later setContentView
		// replaces the default content of the already-built window.
		this.dialog.show();
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Half the display width; for example, 720 px wide gives 360 px.
		lp.width = display.getWidth() / 2;
		dialog.getWindow().setAttributes(lp);
		LinearLayout popView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_view_memodetails,
				null);
		dialog.setContentView(popView);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 90);
		dialog.getWindow().setGravity(Gravity.CENTER);
		btnEdit = (Button) popView.findViewById(R.id.btn_editmemo);
		btnDeteleMemo = (Button) popView.findViewById(R.id.btn_deletememo);
		btnUnPublicMemo = (Button) popView.findViewById(R.id.btn_unpublicmemo);
		btnReport = (Button) popView.findViewById(R.id.btn_reportmemo);

		// Assumes the memo is public; the check below swaps in ClickSetVisible when it is private.
		btnUnPublicMemo.setOnClickListener(ClickSetInvisible);

		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MemoCreateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", m_memo);
				intent.putExtras(bundle);
				intent.putExtra("type", "edit");
				// The request code lets the detail activity tell, in its result handling, that the
				// edit screen is returning.
				activity.startActivityForResult(intent, HFActivityPassValue.MEMODETAILS_FROM_EDITMEMO);
				// The menu closes after the new activity is started.
				hide();
			}
		});
		if (memo.getVisibility() == EnumSetMemoVisible.SetMemoVisible_INVISIBLE) {
			btnUnPublicMemo.setText("设为公开");
			btnUnPublicMemo.setOnClickListener(ClickSetVisible);
		}
		// Owner: only report is hidden. Non-owner: edit, delete and the visibility toggle are
		// hidden, so report is the only action left.
		if (memo.getCreateUID().equals(HFMyDataInLocal.GetInit().GetUserInfo().GetUID())) {
			btnReport.setVisibility(View.GONE);
		} else {
			btnUnPublicMemo.setVisibility(View.GONE);
			btnDeteleMemo.setVisibility(View.GONE);
			btnEdit.setVisibility(View.GONE);
		}
		btnReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				Intent intent = new Intent();
				intent.setClass(activity, MemoReportActivity.class);
				Bundle bundle = new Bundle();
				// Uses the constructor parameter, which is the same object as m_memo.
				bundle.putSerializable("memo", memo);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		// 删除小纸条
		btnDeteleMemo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(activity);
				dialog.Show("您真的要删除小纸条吗？", "删除", "确认", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The uid is taken when the user confirms the delete.
						String uid = memo.getGroupUID();
						MyData.GetInit().DeleteMemo(uid, new ResponseCallBack() {
							@Override
							public void DeleteMemoHandler(HFResultMsg msg) {
								super.DeleteMemoHandler(msg);
								if (msg.GetSucceeded()) {
									// remove(Object) drops the first equal entry and does nothing
									// if the memo is not in the list.
									MyMemos.GetInit().getSuperMemoslist().remove(memo);
									// Lets the detail screen react to the deletion.
									m_commentListener.deleteSuperMemo();
									Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
								} else {
									int intCode = msg.GetCode();
									String strMsg = msg.GetMsg();
									Toast.makeText(activity, "删除失败：" + intCode + strMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
						// Closes the confirmation right after DeleteMemo returns, before or after
						// its callback.
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Shows the same dialog instance again after hide().
	 */
	public void show() {
		dialog.show();
	}

	public void hide() {
		dialog.dismiss();
	}
}
