/*
 * A horizontal row of an icon and a text label. Tapping either one asks MyData.GetHTMLTitle for
 * the page at url, then opens ReadMeActivity with the url and the title that HFCommon.GetHtmlTitle
 * extracts from the response message.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.setting.ReadMeActivity;

public class OuterLink extends LinearLayout {
	Context context;
	String url;
	String title;
	ImageView ivOuterLinkerThumb;
	TextView tvOuterLinkerContent;
	/**
	 * Shared by both children; it starts the activity only inside the callback, so nothing opens
	 * until GetHTMLTitle responds.
	 */
	View.OnClickListener OpenNewPageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyData.GetInit().GetHTMLTitle(url, new ResponseCallBack() {
				@Override
				public void GetHTMLTitle(HFResultMsg msg) {
					super.GetHTMLTitle(msg);
					Intent intent = new Intent(context, ReadMeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", HFCommon.GetInit().GetHtmlTitle(msg.GetMsg()));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
	};

	public OuterLink(Context m_context, String m_url, String txtContent, int imgResource) {
		super(m_context);
		ivOuterLinkerThumb = new ImageView(m_context);
		tvOuterLinkerContent = new TextView(m_context);
		ivOuterLinkerThumb.setImageResource(imgResource);
		tvOuterLinkerContent.setText(txtContent);
		this.setOrientation(LinearLayout.HORIZONTAL);
		addView(ivOuterLinkerThumb);
		addView(tvOuterLinkerContent);
		ivOuterLinkerThumb.setOnClickListener(OpenNewPageClick);
		tvOuterLinkerContent.setOnClickListener(OpenNewPageClick);
		// These are assigned after the listeners are attached, which works because the listener
		// reads them only at click time.
		this.context = m_context;
		url = m_url;
	}
}
