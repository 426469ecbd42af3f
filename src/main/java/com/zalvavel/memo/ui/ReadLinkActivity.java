/*
 * Opens the URL passed in the "link" extra inside an embedded WebView. A plain WebViewClient is
 * installed so that following links stays inside this WebView instead of handing them to another
 * app. DOM storage is enabled for pages that use web storage.
 */
package com.zalvavel.memo.ui;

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
	private TextView tvTitle;
	private ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it after the content is set
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_read_link);
		MemoApplication.addActivity(this);

		tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvTitle.setText("查看链接");

		// getStringExtra returns null when the starting intent has no "link" extra.
		String link = getIntent().getStringExtra("link");

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.wvLink);

		// 设置滚动条在WebView内侧
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		webView.setWebViewClient(new WebViewClient());

		// 启动DomStorage
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(link);
	}

}
