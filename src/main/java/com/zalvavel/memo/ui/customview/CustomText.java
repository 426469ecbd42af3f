/*
 * A horizontal LinearLayout built in code, holding one TextView that shows the text given to the
 * constructor.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomText extends LinearLayout{

	Context context;
	TextView tvContent;
	String content;
	public CustomText(Context m_context, String txtContent) {
		super(m_context);
		tvContent = new TextView(m_context);
		tvContent.setText(txtContent);
		setOrientation(HORIZONTAL);
		addView(tvContent);
		context = m_context;
	}

}
