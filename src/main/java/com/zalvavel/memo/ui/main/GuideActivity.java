/*
 * Two-page intro shown on first use: one button steps through the texts and after the last page
 * opens the main screen if a user is stored locally, or the login screen otherwise.
 */
package com.zalvavel.memo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.ui.sign.LoginActivity;

/**
 * Description:第一次使用时的引导页
 */
public class GuideActivity extends StatActivity {
	private final String[] pages = {"记下今天的欢与否：文字、图片、链接和视频，都能写进一张纸条。",
			"看看大家的纸条，点欢或否，评论、关注，和朋友建个群组一起写。"};
	private int page = 0;
	private TextView tvGuide;
	private Button btnGuide;

	View.OnClickListener NextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With two pages, the first tap makes page 1, showing the second text and relabeling
			// the button; the second tap makes page 2, which falls through to leave the guide.
			if (++page < pages.length) {
				tvGuide.setText(pages[page]);
				if (page == pages.length - 1) {
					btnGuide.setText("开始使用");
				}
				return;
			}
			Intent intent;
			if (HFMyDataInLocal.GetInit().GetUserInfo() != null) {
				intent = new Intent(GuideActivity.this, MainActivity.class);
			} else {
				intent = new Intent(GuideActivity.this, LoginActivity.class);
			}
			startActivity(intent);
			// Finishing keeps Back from returning to the guide.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		tvGuide = (TextView) findViewById(R.id.tvGuide);
		tvGuide.setText(pages[0]);
		btnGuide = (Button) findViewById(R.id.btnGuide);
		btnGuide.setOnClickListener(NextListener);
	}
}
