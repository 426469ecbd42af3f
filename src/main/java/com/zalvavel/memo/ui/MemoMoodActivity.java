/*
 * Offers a set of mood images; tapping one returns a mood key to the calling screen and closes
 * this screen. Each ImageView gets its own MyMoodListener holding a fixed English key. onClick
 * puts that key under the extra "mood" and sets the result code
 * HFActivityPassValue.PAPER_FROM_MOOD. The back button finishes without calling setResult, so the
 * caller receives the default canceled result.
 */
package com.zalvavel.memo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.ui.main.MemoCreateActivity;

public class MemoMoodActivity extends StatActivity {

	ImageView ivHappy, ivTaoqi, ivTaikaixin, ivShengqi, ivJiong, ivWuyu,
			ivYaowoa, ivKaixin;
	TextView tvPerson;

	ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_memo_mood);

		MemoApplication.addActivity(this);

		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("插入心情");

		ivHappy = (ImageView) findViewById(R.id.happy);
		ivHappy.setOnClickListener(new MyMoodListener("laugh"));

		ivTaoqi = (ImageView) findViewById(R.id.taoqi);
		ivTaoqi.setOnClickListener(new MyMoodListener("naughty"));

		ivTaikaixin = (ImageView) findViewById(R.id.taikaixin);
		ivTaikaixin.setOnClickListener(new MyMoodListener("excited"));

		ivShengqi = (ImageView) findViewById(R.id.shengqi);
		ivShengqi.setOnClickListener(new MyMoodListener("angry"));

		ivJiong = (ImageView) findViewById(R.id.jiong);
		ivJiong.setOnClickListener(new MyMoodListener("embarrassed"));

		ivWuyu = (ImageView) findViewById(R.id.wuyu);
		ivWuyu.setOnClickListener(new MyMoodListener("speechless"));

		ivYaowoa = (ImageView) findViewById(R.id.yaowoa);
		ivYaowoa.setOnClickListener(new MyMoodListener("funky"));

		ivKaixin = (ImageView) findViewById(R.id.kaixin);
		ivKaixin.setOnClickListener(new MyMoodListener("happy"));

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The key stored here, not the view that was tapped, decides what is returned, so two images
	 * given the same key would look identical to the caller.
	 */
	private class MyMoodListener implements View.OnClickListener {
		String moodType;

		public MyMoodListener(String moodType) {
			this.moodType = moodType;
		}

		@Override
		public void onClick(View v) {
			// The target class does not route this intent. setResult delivers it to whichever
			// activity started this one for a result.
			Intent intent = new Intent(MemoMoodActivity.this,
					MemoCreateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("mood", moodType);
			intent.putExtras(bundle);
			// setResult has to come before finish, because the result is sent back as the activity
			// finishes.
			MemoMoodActivity.this.setResult(HFActivityPassValue.PAPER_FROM_MOOD, intent);
			finish();
		}
	}

}
