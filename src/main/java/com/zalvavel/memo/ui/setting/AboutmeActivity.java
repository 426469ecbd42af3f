/*
 * Shows a settings web page in an embedded WebView, loaded from the about-page address in
 * HFSettingCommon with the app's version details appended as query parameters. The back image
 * button and the system back key both just finish the activity, and the title is a fixed string.
 */
package com.zalvavel.memo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.util.HFCommon;

public class AboutmeActivity extends StatActivity {
	private WebView wvPage;
	private TextView tvTitle;
	private ImageButton ibBack;
	
	View.OnClickListener BackListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			AboutmeActivity.this.finish();
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutme);
		
		MemoApplication.addActivity(this);
		
		wvPage=(WebView) findViewById(R.id.wvWebpage);
		wvPage.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);//滚动条在WebView内侧显示
		// The query string carries a fixed app_type value of Android plus the version code and
		// build number that HFCommon reads from the base context.
		wvPage.loadUrl(HFSettingCommon.aboutmeUrl+"?app_type=Android&version_code="+HFCommon.GetInit().GetVersionCode(getBaseContext())+"&version_mini="+HFCommon.GetInit().GetBuildNumber(getBaseContext()));
		
		ibBack=(ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(BackListener);
		
		tvTitle=(TextView) findViewById(R.id.tvPerson);
		tvTitle.setText("感谢有你");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
