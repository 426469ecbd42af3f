/*
 * Shows the user's memo timeline as a pull-to-refresh list with two modes: one mode pages by item
 * offset, and the other pages by the add time of the last item held. From this screen the user can
 * also open a memo, settings or a calendar, or start a new text, gallery or camera memo.
 * InitListView fetches the first page and builds the adapter; onRefresh and onLoadMore reuse that
 * adapter, or fall back to InitListView while it is still null. All three write their results into
 * the shared MyMemos list, which also acts as the paging cursor, so the adapter's list and the
 * MyMemos list must stay in step. currentMemoType picks which fetch each of them issues and is
 * switched by the two tab buttons, while the back key closes the create overlay before a double
 * press within two seconds finishes the activity.
 */
package com.zalvavel.memo.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.memoadapter.MyMemos;
import com.zalvavel.memo.model.HFCommon;
import com.zalvavel.memo.model.HFMemo;
import com.zalvavel.memo.model.HFMyDataInLocal;
import com.zalvavel.memo.model.HFResultMsg;
import com.zalvavel.memo.model.HFResultTimeLineItemList;
import com.zalvavel.memo.model.HFTimeLineItemBase;
import com.zalvavel.memo.model.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.MyData;
import com.zalvavel.memo.model.ResponseCallBack;
import com.zalvavel.memo.ui.MemoDetails.MemoDetailsActivity;
import com.zalvavel.memo.ui.adapter.MemoPlusAdapter;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.setting.SettingMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the list's listener, which supplies the onRefresh and onLoadMore callbacks
 * below.
 */
public class MemoMainListActivity extends StatActivity implements
		XListView.IXListViewListener {
	private ImageView btnPlus;
	private RelativeLayout maskLayout;
	private ImageView btnAddmemo;
	private Button btnCamera;
	private XListView lvMemo;
	private TextView textView;
	private CircleImageView civHeadImg;

	private SoundPool soundPool;
	private String refreshTime;

	/**
	 * True while the create overlay is hidden and false while it is shown; onKeyDown reads it to
	 * decide whether back closes the overlay or counts toward exit.
	 */
	private boolean isPopup = true;
	private FrameLayout frameLayout;
	private Button btnHottest;
	private Button btnNewest;
	/**
	 * 1 selects the offset-paged fetch (getTimeLineItemListHot) and 2 the time-paged fetch
	 * (getTimeLineItemListNew); InitListView treats any value other than 1 as the second mode,
	 * while onRefresh and onLoadMore act only on exactly 1 or 2.
	 */
	private int currentMemoType;
	/**
	 * Request code for the camera intent; the gallery pick uses the literal 1, and
	 * onActivityResult tells the two results apart by these values.
	 */
	private static final int PICK_FROM_CAMERA = 300;

	/**
	 * Null until the first successful InitListView callback; onRefresh and onLoadMore check it to
	 * decide between reusing it and starting a full load.
	 */
	private MemoPlusAdapter adapter;
	CustomProgress cp = null;
	/**
	 * Time in milliseconds of the last first back press; it starts at 0, so the first press after
	 * launch is more than 2000 ms later and only shows the hint.
	 */
	private long mExitTime;

	List<HFMemo> list;

	int memoCompleteState = 1;
	int superMemoType = 0;

	/**
	 * Set just before the time-ordered first-page request so its callback can report the elapsed
	 * milliseconds.
	 */
	private long startTimeLong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_memo_main_list);
		MemoApplication.addActivity(this);

		String strUserUid = HFMyDataInLocal.GetInit().GetLogInfo()
				.GetUserUid();
		String strUserToken = HFMyDataInLocal.GetInit().GetLogInfo()
				.GetUserToken();
		maskLayout = (RelativeLayout) findViewById(R.id.rl_buttons);
		maskLayout.setVisibility(View.GONE);
		// Allows up to 10 simultaneous streams on the system stream; the clip loaded next is what
		// onRefresh plays.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(MemoMainListActivity.this, R.raw.hf_info_0213, 1);

		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

		// Seeds the label with the creation time so the first pull-down has a time to show; each
		// refresh callback then replaces it.
		refreshTime = dateFormat.format(date);
		lvMemo = new XListView(this, 1);
		lvMemo = (XListView) findViewById(R.id.lv_memo);
		lvMemo.setXListViewListener(this);
		lvMemo.setPullLoadEnable(true);

		civHeadImg = (CircleImageView) findViewById(R.id.iv_headimg);
		// Requests the head image URL at 132 pixels.
		String strImgUrl = HFMyDataInLocal.GetInit().GetUserInfo()
				.GetHeadImgUrl(132);// 132px,宽高
		DisplayImageOptions options = null;
		ImageLoader.getInstance().displayImage(strImgUrl, civHeadImg, options);

		civHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MemoMainListActivity.this,
						SettingMainActivity.class);
				startActivity(intent);

			}
		});

		btnAddmemo = (ImageView) findViewById(R.id.btn_addmemo);
		btnAddmemo.setOnClickListener(CalendarListener);

		btnPlus = (ImageView) findViewById(R.id.btn_add);
		btnPlus.setOnClickListener(AddListener);

		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

		btnHottest = (Button) findViewById(R.id.btn_undonememo);
		// Each tab button carries its mode number into MyListener, and selecting one reloads the
		// list from scratch.
		btnHottest.setOnClickListener(new MyListener(1));
		btnNewest = (Button) findViewById(R.id.btn_donememo);
		btnNewest.setOnClickListener(new MyListener(2));
		// Must be set before InitListView, which branches on it to choose the fetch.
		currentMemoType = 1;
		InitListView();

		lvMemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Subtracts one from the list position to index the adapter's items, so the row at
				// position 1 opens item 0; the item is cast to HFTimeLineItemSuperMemo and passed
				// serialized under "memo".
				HFTimeLineItemSuperMemo memo = (HFTimeLineItemSuperMemo) adapter.getItems().get(position - 1);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", memo);
				intent.putExtras(bundle);
				intent.setClass(MemoMainListActivity.this,
						MemoDetailsActivity.class);

				startActivity(intent);
			}
		});
	}

	View.OnClickListener CalendarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MemoMainListActivity.this, CalendarActivity.class);
			startActivity(intent);

		}
	};
	/**
	 * Shows the create overlay, hides the "+" button and clears isPopup; the option buttons'
	 * listeners are bound again on each open.
	 */
	View.OnClickListener AddListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			maskLayout.setVisibility(View.VISIBLE);
			btnPlus.setVisibility(View.GONE);
			isPopup = false;

			ImageView btnWrite = (ImageView) findViewById(R.id.btn_write);
			btnWrite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(MemoMainListActivity.this,
							MemoCreateActivity.class);
					// "type" tells MemoCreateActivity which input source to use, and "currentType"
					// passes the active list mode along.
					intent.putExtra("type", "write");
					intent.putExtra("currentType", currentMemoType);
					startActivity(intent);
					maskLayout.setVisibility(View.GONE);
					btnPlus.setVisibility(View.VISIBLE);
					isPopup = true;
				}
			});
			// Tapping the area outside the options closes the overlay in the same way as the cross
			// button.
			maskLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					maskLayout.setVisibility(View.GONE);
					isPopup = true;
					btnPlus.setVisibility(View.VISIBLE);
				}
			});

			ImageView btnPicture = (ImageView) findViewById(R.id.btn_picture);
			btnPicture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				    maskLayout.setVisibility(View.GONE);
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Request code 1 is matched in onActivityResult so that the picked image URI
					// can be forwarded.
					startActivityForResult(intent, 1);
					btnPlus.setVisibility(View.VISIBLE);
				}
			});
			ImageView btnCamera = (ImageView) findViewById(R.id.btn_camera);
			btnCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					maskLayout.setVisibility(View.GONE);
					btnPlus.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// Builds a unique file name from the configured picture directory, "hr", the
					// current millisecond count and ".jpg"; it is kept in a field so
					// onActivityResult can forward the same path after the camera writes to it.
					capturePicture = HFCommon.GetInit().GetCurrentPicturePath()
							+ "hr" + System.currentTimeMillis() + ".jpg";
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(capturePicture)));
					startActivityForResult(intent, PICK_FROM_CAMERA);
				}
			});
			ImageView btnCross = (ImageView) findViewById(R.id.btn_cross);
			btnCross.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					maskLayout.setVisibility(View.GONE);
					btnPlus.setVisibility(View.VISIBLE);
					isPopup = true;
				}
			});
		}
	};

	String capturePicture;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or captures fall through and open nothing.
		if (resultCode == RESULT_OK) {

			if (requestCode == 1) {
				// The gallery result carries the chosen image as a URI, which is passed on as a
				// Parcelable under "uri".
				Uri uri = data.getData();
				Intent intent = new Intent(MemoMainListActivity.this,
						MemoCreateActivity.class);
				intent.putExtra("type", "picture");
				intent.putExtra("currentType", currentMemoType);
				Bundle bundle = new Bundle();
				bundle.putParcelable("uri", uri);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (requestCode == PICK_FROM_CAMERA) {

				Intent intent = new Intent(MemoMainListActivity.this,
						MemoCreateActivity.class);
				intent.putExtra("type", "camera");
				intent.putExtra("currentType", currentMemoType);
				// The camera result is forwarded by the path chosen before launch, not by anything
				// read from the result intent.
				intent.putExtra("capturePicture", capturePicture);
				startActivity(intent);
			}

		}
	}

	@Override
	public void onRefresh() {

		// A refresh restarts from the first item, replacing the list rather than appending to it.
		int startIndex = 0;
		// Plays sample ID 1 at full left and right volume, with priority 0, no loop and normal
		// rate.
		soundPool.play(1, 1, 1, 0, 0, 1);
		// Before any load has succeeded there is no adapter to update, so the pull indicator is
		// stopped and a full load with a progress dialog runs instead.
		if (adapter == null) {
			lvMemo.stopRefresh();
			InitListView();
			return;
		}
		if (currentMemoType == 1) {
			MyData.GetInit().getTimeLineItemListHot(startIndex,
					HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
						@Override
						public void GetTimeLineItemListHot(HFResultMsg msg,
								HFResultTimeLineItemList timeLineItemListResult) {
							super.GetTimeLineItemListHot(msg,
									timeLineItemListResult);
							// Sets the label to the time stored by the previous refresh and stores
							// the current time at the end, so each pull shows when the one before
							// it finished.
							lvMemo.setRefreshTime(refreshTime);
							if (msg.GetSucceeded()) {
								// Clears and then replaces the shared list, so later onLoadMore
								// offsets count from the new first page.
								MyMemos.GetInit().getSuperMemoslist().clear();
								// 更新数据
								MyMemos.GetInit().setSuperMemoslist(
										timeLineItemListResult
												.getHfTimeLineItemList());

								adapter.setItems(timeLineItemListResult
										.getHfTimeLineItemList());
								adapter.notifyDataSetChanged();
							}
							// Runs whether or not the request succeeded, so a failure keeps the
							// old items and just hides the indicator.
							lvMemo.stopRefresh();

							Date date = new Date();
							DateFormat dateFormat = new SimpleDateFormat(
									"HH:mm:ss");

							refreshTime = dateFormat.format(date);
						}
					});
		} else if (currentMemoType == 2) {
			// The deprecated Date constructor counts years from 1900 and months from zero, so this
			// is 1 February 1900; it is passed with "new" as the starting time for the first page.
			Date date = new Date(0, 1, 1, 0, 0, 0);
			MyData.GetInit().getTimeLineItemListNew(date, "new",
					HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
						@Override
						public void GetTimeLineItemListNew(HFResultMsg msg,
								HFResultTimeLineItemList timeLineItemListResult) {
							super.GetTimeLineItemListNew(msg,
									timeLineItemListResult);
							lvMemo.setRefreshTime(refreshTime);
							if (msg.GetSucceeded()) {
								MyMemos.GetInit().getSuperMemoslist().clear();
								// 更新数据
								MyMemos.GetInit().setSuperMemoslist(
										timeLineItemListResult
												.getHfTimeLineItemList());

								adapter.setItems(timeLineItemListResult
										.getHfTimeLineItemList());
								adapter.notifyDataSetChanged();
								lvMemo.stopRefresh();
							} else {
								lvMemo.stopRefresh();
							}
							lvMemo.stopRefresh();

							Date date = new Date();
							DateFormat dateFormat = new SimpleDateFormat(
									"HH:mm:ss");

							refreshTime = dateFormat.format(date);

						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the sound pool created once in onCreate.
		soundPool.release();
	}

	@Override
	public void onLoadMore() {
		if (adapter == null) {
			lvMemo.stopLoadMore();
			InitListView();
			return;
		}
		// The number of items already held becomes the next offset; with 20 loaded, the offset
		// fetch asks from index 20 and the time-ordered fetch anchors on item 19.
		int startIndex = MyMemos.GetInit().getSuperMemoslist().size();
		if (currentMemoType == 1) {
			MyData.GetInit().getTimeLineItemListHot(startIndex,
					HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
						@Override
						public void GetTimeLineItemListHot(HFResultMsg msg,
								HFResultTimeLineItemList timeLineItemListResult) {

							super.GetTimeLineItemListHot(msg,
									timeLineItemListResult);
							if (msg.GetSucceeded()) {

								// Appends the new page to the shared list and hands the whole list
								// back to the adapter.
								MyMemos.GetInit().getSuperMemoslist()
										.addAll(timeLineItemListResult
												.getHfTimeLineItemList());

								adapter.setItems(MyMemos.GetInit()
										.getSuperMemoslist());
								adapter.notifyDataSetChanged();
								lvMemo.stopLoadMore();
							} else {
								lvMemo.stopLoadMore();
							}
						}
					});
		} else if (currentMemoType == 2) {

			// 以最后一条的时间为起点加载更早的数据
			if (startIndex > 0 && MyMemos.GetInit().getSuperMemoslist().size() >= startIndex) {
				// Reads the add time of the last held item; an empty list gives startIndex 0, so
				// the else branch only stops the footer because there is no time to anchor on.
				Date lastItemTime = ((HFTimeLineItemBase) MyMemos.GetInit().getSuperMemoslist()
						.get(startIndex - 1)).getAddTime();
				// Pairs the anchor time with "old", whereas refresh and the first load pair the
				// 1900 date with "new"; a successful result is appended just as in the offset
				// mode.
				MyData.GetInit().getTimeLineItemListNew(lastItemTime, "old",
						HFCommon.GetInit().GetLinesCount(),
						new ResponseCallBack() {
							@Override
							public void GetTimeLineItemListNew(HFResultMsg msg,
									HFResultTimeLineItemList timeLineItemListResult) {

								super.GetTimeLineItemListNew(msg,
										timeLineItemListResult);
								if (msg.GetSucceeded()) {

									MyMemos.GetInit().getSuperMemoslist()
											.addAll(timeLineItemListResult
													.getHfTimeLineItemList());
									adapter.setItems(MyMemos.GetInit()
											.getSuperMemoslist());
									adapter.notifyDataSetChanged();
									lvMemo.stopLoadMore();
								} else {
									lvMemo.stopLoadMore();
								}
							}
						});
			} else {
				lvMemo.stopLoadMore();
			}
		}
	}

	
	/**
	 * Carries the mode number of its tab. A click sets currentMemoType, swaps the chosen and plain
	 * backgrounds and text colours between the two tabs, and reloads page one; any value other
	 * than 1 takes the second branch.
	 */
	private class MyListener implements View.OnClickListener {
		int memoType;

		public MyListener(int memoType) {
			this.memoType = memoType;
		}

		@Override
        public void onClick(View v) {

			if (memoType == 1) {
				currentMemoType = memoType;
				btnHottest.setBackgroundResource(R.drawable.rounded_btn_left_chosen_memo);
				btnHottest.setTextColor(getResources().getColor(R.color.white));
				btnNewest
						.setBackgroundResource(R.drawable.rounded_btn_right_memo);
				btnNewest.setTextColor(getResources().getColor(
						R.color.HintBlack));
                InitListView();
			} else {
				currentMemoType = memoType;
				btnHottest.setBackgroundResource(R.drawable.rounded_btn_left_memo);
				btnHottest.setTextColor(getResources().getColor(
						R.color.HintBlack));
				btnNewest
						.setBackgroundResource(R.drawable.rounded_btn_right_chosen_memo);
				btnNewest.setTextColor(getResources().getColor(R.color.white));
                InitListView();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键

		boolean result = false;
		// Back works in two stages: with the overlay open it only closes the overlay, and
		// otherwise it starts or completes the double-press exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isPopup) {

				maskLayout.setVisibility(View.GONE);
				isPopup = true;
				btnPlus.setVisibility(View.VISIBLE);
			} else {
				// Exit needs two presses within 2000 ms. A press at 10,000 ms after one at 9,000
				// finishes the activity, while a press at 12,500 ms after one at 10,000 only shows
				// the hint again and resets mExitTime.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
					Intent intent = new Intent();
					// Each first press also broadcasts the "closeActivity" action to any
					// registered receivers.
					intent.setAction("closeActivity");
					this.sendBroadcast(intent);

				} else {
					finish();
				}
				// The event is consumed in both exit branches, so default back handling does not
				// run; the overlay branch leaves result false.
				result = true;
			}
		} else {
			// Keys other than back get the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	/**
	 * Fetches the first page for the current mode behind a progress dialog, stores it in MyMemos
	 * and installs a fresh adapter over that list; the dialog is dismissed in the callback whether
	 * the call succeeds or fails.
	 */
	public void InitListView() {
		cp = CustomProgress.show(this, "正在更新数据", false, null);
		int startIndex = 0;
		if (currentMemoType == 1) {
			MyData.GetInit().getTimeLineItemListHot(startIndex,
					HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
						@Override
						public void GetTimeLineItemListHot(HFResultMsg msg,
								HFResultTimeLineItemList timeLineItemListResult) {

							super.GetTimeLineItemListHot(msg,
									timeLineItemListResult);
							if (msg.GetSucceeded()) {
								MyMemos.GetInit().setSuperMemoslist(
										timeLineItemListResult
                                                .getHfTimeLineItemList());

								// Building a new adapter here, rather than updating an existing
								// one, also covers the first load, when adapter is still null.
								adapter = new MemoPlusAdapter(
										MemoMainListActivity.this, MyMemos
												.GetInit().getSuperMemoslist());

								lvMemo.setAdapter(adapter);
							} else {
								// On failure the code and message are joined with no separator, so
								// code 500 and message "err" show as "500err".
								int intCode = msg.GetCode();
								String strMsg = msg.GetMsg();
								Toast.makeText(getBaseContext(),
										intCode + strMsg, Toast.LENGTH_SHORT)
										.show();
							}
							cp.dismiss();
						}
					});
		} else {
			Date date = new Date(0, 1, 1, 0, 0, 0);
			Date date2 = new Date(2015, 1, 1, 0, 0, 0);
			Date date3 = new Date();
			// 记录调用接口开始时间，单位毫秒
			startTimeLong = new Date().getTime();
			MyData.GetInit().getTimeLineItemListNew(date, "new",
					HFCommon.GetInit().GetLinesCount(), new ResponseCallBack() {
						@Override
						public void GetTimeLineItemListNew(HFResultMsg msg,
								HFResultTimeLineItemList timeLineItemListResult) {

							super.GetTimeLineItemListNew(msg,
									timeLineItemListResult);
							// The elapsed time is stop minus start, so 1,000 and 1,350 give 350
							// ms; it is reported under GET_MEMO_SUCCESS or GET_MEMO_FAILED with
							// the label "GetNew".
							long stopTimeLong = new Date().getTime();
							String eventLabel = "GetNew";
							if (msg.GetSucceeded()) {
								MyMemos.GetInit().setSuperMemoslist(
										timeLineItemListResult
                                                .getHfTimeLineItemList());

								adapter = new MemoPlusAdapter(
										MemoMainListActivity.this, MyMemos
												.GetInit().getSuperMemoslist());

								lvMemo.setAdapter(adapter);
								//记录调用接口成功时间，毫秒
								StatService
										.onEventDuration(
												MemoMainListActivity.this,
												"GET_MEMO_SUCCESS",
												eventLabel,
												stopTimeLong - startTimeLong);
							} else {
								int intCode = msg.GetCode();
								String strMsg = msg.GetMsg();
								Toast.makeText(getBaseContext(),
										intCode + strMsg, Toast.LENGTH_SHORT)
										.show();
								//记录调用接口失败时间，毫秒
								StatService
										.onEventDuration(
												MemoMainListActivity.this,
												"GET_MEMO_FAILED",
												eventLabel,
												stopTimeLong - startTimeLong);
							}
							cp.dismiss();
						}
					});
		}
	}

}
