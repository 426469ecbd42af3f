/*
 * Screen for entering a link or video address with a description. The "type" extra chooses video
 * mode, which changes the title and hint and requires a video play-page URL. On submit it checks
 * the input and returns "link" and "describe" to the caller with a result code for link or video.
 */
package com.zalvavel.memo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;

/**
 * Description:添加链接或视频，返回给MemoCreateActivity（链接202，视频204）
 */
public class MemoLinkActivity extends StatActivity {
	private EditText etLink;
	private EditText etDescribe;
	private boolean isVideo;

	View.OnClickListener SubmitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Input is trimmed, so an address of only spaces counts as empty and is rejected.
			String link = etLink.getText().toString().trim();
			if (link.equals("")) {
				Toast.makeText(getBaseContext(), "请输入链接地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// 视频只支持优酷的播放页，id取自第29位起，到 . 或 ? 为止
			if (isVideo && !link.matches("http://v\\.youku\\.com/v_show/id_.{13}.*")) {
				Toast.makeText(getBaseContext(), "请输入优酷视频的播放页地址", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("link", link);
			data.putExtra("describe", etDescribe.getText().toString().trim());
			// The result code tells the caller whether the returned link is a video or a plain
			// link.
			setResult(isVideo ? HFActivityPassValue.PAPER_FROM_VIDEO : HFActivityPassValue.PAPER_FROM_LINK, data);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_link);
		MemoApplication.addActivity(this);
		// Only the exact string "Video" turns on video mode; a missing extra means link mode.
		isVideo = "Video".equals(getIntent().getStringExtra("type"));

		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemoLinkActivity.this.finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvPerson);
		tvTitle.setText(isVideo ? "添加视频" : "添加链接");

		etLink = (EditText) findViewById(R.id.etLink);
		if (isVideo) {
			etLink.setHint("优酷视频播放页地址 http://v.youku.com/v_show/id_…");
		}
		etDescribe = (EditText) findViewById(R.id.etDescribe);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(SubmitListener);
	}
}
