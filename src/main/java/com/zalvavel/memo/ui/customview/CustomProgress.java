/*
 * Modal loading dialog that can only be made through show, which sets it up, displays it and
 * returns it so the caller can dismiss it later.
 */
package com.zalvavel.memo.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zalvavel.memo.R;

/** 加载中的模态对话框 */
public class CustomProgress extends Dialog {

	private CustomProgress(Context context) {
		super(context, R.style.mask_dialog);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		// The content view has to be set before findViewById, or the message view would not exist
		// yet.
		dialog.setContentView(R.layout.custom_progress);
		((TextView) dialog.findViewById(R.id.custom_progress_message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
