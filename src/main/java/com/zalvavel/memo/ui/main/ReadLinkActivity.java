/*
 * Shows the web page whose URL arrives in the launching intent's "link" extra. The page loads in a
 * WebView with DOM storage enabled and a default WebViewClient. The header is titled "查看链接", and
 * the back button closes the screen.
 */
package com.zalvavel.memo.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;

public class ReadLinkActivity extends StatActivity {
	private WebView webView;
	private ImageButton ibBack;
	
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window. FEATURE_NO_TITLE);
		setContentView(R.layout.activity_read_link);
		MemoApplication.addActivity(this);
		tvTitle = (TextView)findViewById(R.id.tvPerson);
		tvTitle.setText("查看链接");
		
		String url = getIntent().getStringExtra("link");
		//返回按钮
		ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReadLinkActivity.this.finish();
			}
		});
		//显示网页链接的webview，webView
		webView = (WebView)findViewById(R.id.wvLink);
		// With this style, scrollbars are drawn inside the padding and overlay the page content
		// instead of taking space beside it.
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
		// With a plain WebViewClient set, link taps load inside this WebView instead of being
		// passed to another app.
		webView.setWebViewClient(new WebViewClient());
		//启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		// Loading runs after the settings are applied, so the first page already has DOM storage.
		webView.loadUrl(url);
		
		
	}
}
