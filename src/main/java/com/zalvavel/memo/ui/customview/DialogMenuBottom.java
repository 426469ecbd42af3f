/*
 * A two-choice menu pinned to the bottom at full width, with a cancel entry. Like
 * ConformYesorNoDialog, Creat stores the new instance in a static field and Show works on that
 * field, so the latest Creat call decides which dialog Show fills. Show widens the window,
 * installs its layout and binds the caller's texts and listeners to the two entries.
 */
package com.zalvavel.memo.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvavel.memo.R;

/**
 * 底部弹出菜单对话框
 *
 */
public class DialogMenuBottom extends AlertDialog {

	protected TextView tvFirstButton;
	protected TextView tvSecondButton;
	private static DialogMenuBottom dialogMenuBottom;
	private static Context context;

	private DialogMenuBottom(Context context)
	{
		super(context);
	}

	public static DialogMenuBottom Creat(Context v_context)
	{
		dialogMenuBottom = new DialogMenuBottom(v_context);
		context = v_context;
		return dialogMenuBottom;
	}

	public void Show(WindowManager windowManager,String firstTxt,String secondTxt,
				View.OnClickListener firstListener, View.OnClickListener secondListener)
	{
		
		// The dialog must be shown first so its window exists before its attributes and content
		// are replaced.
		dialogMenuBottom.show();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogMenuBottom.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialogMenuBottom.getWindow().setAttributes(lp);


		dialogMenuBottom.getLayoutInflater();
		dialogMenuBottom.getWindow().setContentView(R.layout.selectpicturecameradialog);
		dialogMenuBottom.getWindow().setGravity(Gravity.BOTTOM);
		// Only the cancel entry dismisses the dialog by itself.
		dialogMenuBottom.getWindow().findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogMenuBottom.dismiss();
			}
		});
		
		// The second text and listener go to the view with id tvPicture, the first to tvCamera.
		// Neither caller listener is wrapped with a dismiss, so closing the dialog after a choice
		// is up to the caller.
		tvSecondButton = (TextView)dialogMenuBottom.getWindow().findViewById(R.id.tvPicture);
		tvSecondButton.setText(secondTxt);
		tvSecondButton.setOnClickListener(secondListener);

		tvFirstButton = (TextView)dialogMenuBottom.getWindow().findViewById(R.id.tvCamera);
		tvFirstButton.setText(firstTxt);
		tvFirstButton.setOnClickListener(firstListener);
	} 
}
