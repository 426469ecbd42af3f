/*
 * Shows a web page under a back button and a title. With no extras, or no url extra, it loads
 * HFSettingCommon.readmeUrl titled 用户协议; otherwise it loads the url extra and shows the title
 * extra.
 */
package com.zalvavel.memo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;

public class ReadMeActivity extends StatActivity {
	private WebView wvPage;
	private TextView tvTitle;
	private ImageButton ibBack;

	View.OnClickListener BackListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			ReadMeActivity.this.finish();
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readme);
		
		MemoApplication.addActivity(this);
		
		ibBack=(ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(BackListener);
		
		tvTitle=(TextView) findViewById(R.id.tvPerson);
		String url=HFSettingCommon.readmeUrl;
		Bundle bundle=getIntent().getExtras();
		// The title extra is read only when a url is given, so a url without a title leaves the
		// title text empty.
		if(bundle!=null&&bundle.getString("url")!=null){
			url=bundle.getString("url");
			tvTitle.setText(bundle.getString("title"));
		}else{
			tvTitle.setText("用户协议");
		}
		
		wvPage=(WebView) findViewById(R.id.wvReadme);
		wvPage.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);//滚动条在WebView内侧显示
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to an outside browser.
		wvPage.setWebViewClient(new WebViewClient());
		wvPage.loadUrl(url);
	}
}
