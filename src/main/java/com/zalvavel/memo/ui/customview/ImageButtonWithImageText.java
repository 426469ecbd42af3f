/*
 * Horizontal centered button showing an icon followed by a text label; every constructor argument
 * is a resource id.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 图标加文字的按钮，参数都是资源 id */
public class ImageButtonWithImageText extends LinearLayout {

	public ImageButtonWithImageText(Context context, int icon, int text, int background, int textColor) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundResource(background);
		ImageView ivIcon = new ImageView(context);
		ivIcon.setImageResource(icon);
		addView(ivIcon);
		TextView tvText = new TextView(context);
		tvText.setText(text);
		// textColor is a color resource id resolved here, and the text argument is a string
		// resource id.
		tvText.setTextColor(getResources().getColor(textColor));
		addView(tvText);
	}
}
