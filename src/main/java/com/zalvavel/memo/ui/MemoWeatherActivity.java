/*
 * Offers a set of weather images; tapping one returns a weather key to the calling screen and
 * closes this screen. Each ImageView gets a MyWeatherListener holding a fixed English key. onClick
 * puts that key under the extra "weather" with the result code
 * HFActivityPassValue.PAPER_FROM_WEATHER, a different code from the mood screen so the caller can
 * tell the two apart. The back button finishes without a result, so the caller gets the default
 * canceled result.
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

public class MemoWeatherActivity extends StatActivity {

	ImageView ivSunny, ivWindy, ivShandian, ivDayu, ivSnowy, ivBingbao,
			ivWumai, ivCloudy;
	TextView tvPerson;

	ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_memo_weather);

		MemoApplication.addActivity(this);

		ivSunny = (ImageView) findViewById(R.id.sunny);
		ivSunny.setOnClickListener(new MyWeatherListener("sunny"));

		ivWindy = (ImageView) findViewById(R.id.windy);
		ivWindy.setOnClickListener(new MyWeatherListener("windy"));

		ivShandian = (ImageView) findViewById(R.id.shandian);
		// The key sent is the literal given here and is not derived from the view id, so editing
		// it changes what the caller receives.
		ivShandian.setOnClickListener(new MyWeatherListener("lighting"));

		ivDayu = (ImageView) findViewById(R.id.dayu);
		ivDayu.setOnClickListener(new MyWeatherListener("heavyrain"));

		ivSnowy = (ImageView) findViewById(R.id.snowy);
		ivSnowy.setOnClickListener(new MyWeatherListener("snowy"));

		ivBingbao = (ImageView) findViewById(R.id.bingbao);
		ivBingbao.setOnClickListener(new MyWeatherListener("hail"));

		ivWumai = (ImageView) findViewById(R.id.wumai);
		ivWumai.setOnClickListener(new MyWeatherListener("smog"));

		ivCloudy = (ImageView) findViewById(R.id.cloudy);
		ivCloudy.setOnClickListener(new MyWeatherListener("cloudy"));

		ibBack = (ImageButton) findViewById(R.id.ibBack);

		tvPerson = (TextView) findViewById(R.id.tvPerson);
		tvPerson.setText("插入天气");

		ibBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each instance is bound to exactly one weather key at construction; onClick only reads it.
	 */
	private class MyWeatherListener implements View.OnClickListener {
		public String weatherType;

		public MyWeatherListener(String weatherType) {
			this.weatherType = weatherType;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MemoWeatherActivity.this,
					MemoCreateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("weather", weatherType);
			intent.putExtras(bundle);
			// setResult must precede finish, since the result is handed back when the activity
			// finishes.
			MemoWeatherActivity.this.setResult(HFActivityPassValue.PAPER_FROM_WEATHER, intent);
			finish();
		}
	}
}
