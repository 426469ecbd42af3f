/*
 * Confirm/cancel dialog with a custom layout. Creat builds a new instance and stores it in a
 * static field. Show fills in the title, message and button texts, makes cancel dismiss the dialog
 * and hands OK to the caller's listener. Show and Dismiss act on the static instance, i.e. the one
 * from the latest Creat call, not necessarily the object they are called on.
 */
package com.zalvavel.memo.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvavel.memo.R;

public class ConformYesorNoDialog extends AlertDialog {

	private static ConformYesorNoDialog conformYesorNoDialog;
	private static Context context;
	protected Button bCancel;
	protected Button bOK;
	protected TextView tvTitle;
	protected TextView tvMessage;

	private ConformYesorNoDialog(Context context) {
		super(context);

	}

	public static ConformYesorNoDialog Creat(Context v_context) {
		conformYesorNoDialog = new ConformYesorNoDialog(v_context);
		context = v_context;
		return conformYesorNoDialog;
	}

	public void Show(String MsgTxt, String titleTxt, String OKTxt,
			String cancelTxt, View.OnClickListener okListener) {
		
		// show() comes first so the window exists before its content is replaced with the custom
		// layout.
		conformYesorNoDialog.show();

		conformYesorNoDialog.getLayoutInflater();
		conformYesorNoDialog.getWindow().setContentView(
				R.layout.selectitemdialog);

		bCancel = (Button) conformYesorNoDialog.getWindow().findViewById(
				R.id.bCancel);
		bCancel.setText(cancelTxt);

		bOK = (Button) conformYesorNoDialog.getWindow().findViewById(R.id.bYes);
		bOK.setText(OKTxt);

		tvTitle = (TextView) conformYesorNoDialog.getWindow().findViewById(
				R.id.tvTitle);
		tvTitle.setText(titleTxt);

		tvMessage = (TextView) conformYesorNoDialog.getWindow().findViewById(
				R.id.tvMsg);
		tvMessage.setText(MsgTxt);

		bCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				conformYesorNoDialog.dismiss();
			}
		});

		// The OK listener does not dismiss the dialog; the caller must do that, as DialogComment
		// does once its delete request returns.
		bOK.setOnClickListener(okListener);
	}
	
	public void Dismiss(){
		conformYesorNoDialog.dismiss();
	}
}
