/*
 * Lets the user compose a memo from a title, leading text and a sequence of picture, link and
 * video-link rows, each with an optional caption, or edit a memo passed in the launching Intent,
 * then sends it to the server. Each added row is inflated into llSuperMemo and recorded in
 * lsViewWithType in display order. The share listener walks that list to build the ordered media
 * list that is sent. Pictures, links and videos arrive through onActivityResult from the camera,
 * the gallery or MemoLinkActivity. createOrEditMemo chooses create or update from the mode that
 * onCreate sets, and on success it opens the share dialog.
 */
package com.zalvavel.memo.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFMediaUrl;
import com.zalvavel.memo.model.media.HFMediaVideoUrl;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultPostMedia;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.DialogShare;
import com.zalvavel.memo.util.ViewWithType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName MemoCreateActivity
 * @Description 创建新的备忘
 */
public class MemoCreateActivity extends StatActivity {
	/**
	 * Mode flag holding EDIT_MEMO or CREATE_MEMO. It defaults to create and is switched to edit in
	 * onCreate only when the Intent's "type" extra is "edit".
	 */
	private int CREATE_OR_EDIT_MEMO = 2;
	static final int EDIT_MEMO = 1;
	static final int CREATE_MEMO = 2;
	/**
	 * Count of picture rows on the page. Both addPictureToLayout overloads increment it and their
	 * delete buttons decrement it. choosePictureListener stops offering the picker once it reaches
	 * 9.
	 */
	private int picCount = 0;
	private EditText etContent;
	private EditText etTitle;
	private TextView tvShare;
	private ImageView ivAddLink, ivAddVideo;
	private ImageView ivAddPicture;
	private LinearLayout llSuperMemo, llPublic;
	/**
	 * Holds only the WebView of the most recently added video row, so onResume and onPause forward
	 * lifecycle calls to that single view.
	 */
	private WebView wv;
	/**
	 * Toggled by the llPublic row and restored from the memo when editing; the share listener maps
	 * it to the visible or invisible enum.
	 */
	private boolean isPublic = true;
	/**
	 * Added rows in the order they were appended to llSuperMemo. This order becomes the order of
	 * the media entries sent to the server. Delete buttons remove rows from it by object identity.
	 */
	private List<ViewWithType> lsViewWithType = new ArrayList<ViewWithType>();
	/**
	 * Memo being built. In edit mode it is replaced by the deserialized memo, so any fields the
	 * share listener does not set keep their loaded values.
	 */
	private HFTimeLineItemSuperMemo superMemo = new HFTimeLineItemSuperMemo();
	/**
	 * Target file for the pending camera capture. It is set before the camera starts and read back
	 * in onActivityResult, because the camera writes the image to this file instead of returning
	 * it.
	 */
	private String imgPath;
	/**
	 * Start time of the current create request, used to report that request's duration to
	 * StatService.
	 */
	long startTimeLong;

	/**
	 * Prevents a second memo request while one is outstanding. It is set once a request starts and
	 * reset to false only when the server reports failure, which lets a failed share be retried.
	 */
	private boolean isCreated = false;
	/**
	 * Non-null only when the activity was launched with type "GROUP"; it is copied onto the memo
	 * when sharing.
	 */
	private String groupId = null;

	/**
	 * @Title: shareMemoListener
	 * @Description: 发布内容到服务器
	 */
	View.OnClickListener shareMemoListener = new View.OnClickListener() {

		// Rejects a memo whose trimmed title and content are both blank and that has no rows; a
		// title alone is enough to pass. Otherwise it rebuilds the media list from scratch on each
		// tap. The leading content comes first. Then each row adds its media entry, followed by
		// its caption as a separate text entry when that caption is non-blank. Example: content
		// "hi", then a link captioned "see", then an uncaptioned new picture gives [Txt hi, Url,
		// Txt see, Picture].
		@Override
		public void onClick(View v) {
			if (etTitle.getText().toString().trim().length() <= 0
					&& etContent.getText().toString().trim().length() <= 0
					&& lsViewWithType.size() <= 0)
				Toast.makeText(getBaseContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
			else {
				if (groupId != null) {
					superMemo.setGroupId(groupId);
				}
				superMemo.setTitle(etTitle.getText().toString());
				superMemo.setVisibility(isPublic ? EnumSetMemoVisible.SetMemoVisible_VISIBLE : EnumSetMemoVisible.SetMemoVisible_INVISIBLE);
				List<HFMediaBase> lsHFMediaBase = new ArrayList<HFMediaBase>();
				// Only the emptiness test trims; the text itself is stored with its original
				// whitespace.
				if (etContent.getText().toString().trim().length() > 0) {
					HFMediaTxt hfMediaTxt = new HFMediaTxt();
					hfMediaTxt.setContent(etContent.getText().toString());
					lsHFMediaBase.add(hfMediaTxt);
				}
				for (int i = 0; i < lsViewWithType.size(); i++) {
					ViewWithType viewWithType = lsViewWithType.get(i);

					// Each case reads its data back from the row's views by id, so the inflated
					// layouts must keep these ids.
					switch (viewWithType.getmViewType()) {
					case ViewWithType.Link:
						View view1 = viewWithType.getmView();
						HFMediaUrl hfMediaUrl = new HFMediaUrl();
						TextView tvLinkTitle = (TextView) view1
								.findViewById(R.id.tvLinkTitle);
						TextView tvLinkUrl = (TextView) view1
								.findViewById(R.id.tvLinkUrl);
						EditText etUnderLink = (EditText) view1
								.findViewById(R.id.etUnderLink);
						// Link rows carry no media object, so the title and URL shown in the row's
						// TextViews are the source of truth.
						hfMediaUrl.setDescription(tvLinkTitle.getText()
								.toString());
						hfMediaUrl.setUrl(tvLinkUrl.getText().toString());
						lsHFMediaBase.add(hfMediaUrl);
						if (etUnderLink.getText().toString().trim().length() > 0) {
							HFMediaTxt hfMediaTxt = new HFMediaTxt();
							hfMediaTxt.setContent(etUnderLink.getText()
									.toString());
							lsHFMediaBase.add(hfMediaTxt);
						}
						break;
					case ViewWithType.VIDEO_LINK:
						View view2 = viewWithType.getmView();
						HFMediaVideoUrl hfMediaVideoUrl = new HFMediaVideoUrl();
						TextView tvDescription = (TextView) view2
								.findViewById(R.id.tv_description);
						WebView wv = (WebView) view2
								.findViewById(R.id.wv_video);
						EditText etUnderVideo = (EditText) view2
								.findViewById(R.id.etBelowVideo);
						hfMediaVideoUrl.setDescription(tvDescription.getText()
								.toString());
						// The URL comes from the row's WebView via getUrl, that is, the page it
						// currently shows, not from a stored field.
						hfMediaVideoUrl.setVideoUrl(wv.getUrl());
						lsHFMediaBase.add(hfMediaVideoUrl);
						if (etUnderVideo.getText().toString().trim().length() > 0) {
							HFMediaTxt hfMediaTxt = new HFMediaTxt();
							hfMediaTxt.setContent(etUnderVideo.getText()
									.toString());
							lsHFMediaBase.add(hfMediaTxt);
						}
						break;
					case ViewWithType.PICTURE:
						View view = viewWithType.getmView();
						// A newly added picture has an HFPicture. Width and height come from its
						// local bitmap, and its upload starts here, keyed by the same media UID
						// that the memo entry references.
						if (viewWithType.getmHFPicture() != null) {
							HFMediaPicture hfMediaPicture = new HFMediaPicture();
							hfMediaPicture.setmMediaUID(viewWithType
									.getmHFPicture().getmMediaUID());
							hfMediaPicture.setWidth(viewWithType
									.getmHFPicture().getmBitmap().getWidth());
							hfMediaPicture.setHeight(viewWithType
									.getmHFPicture().getmBitmap().getHeight());
							lsHFMediaBase.add(hfMediaPicture);
							postPicture(viewWithType.getmHFPicture());
						}

						// The caption is added even when no picture entry was added above.
						EditText et = (EditText) view.findViewById(R.id.etWord);
						if (et.getText().toString().trim().length() > 0) {
							HFMediaTxt hfMediaTxt = new HFMediaTxt();
							hfMediaTxt.setContent(et.getText().toString());
							lsHFMediaBase.add(hfMediaTxt);
						}
						break;
					// Pictures restored from an edited memo are already on the server. Their
					// original HFMediaPicture is reused as is, and nothing is uploaded.
					case ViewWithType.PICTURE_POSTED:
						View view3 = viewWithType.getmView();
						lsHFMediaBase.add(viewWithType.getmHFMediaPicture());
						EditText etUP = (EditText) view3
								.findViewById(R.id.etWord);
						if (etUP.getText().toString().trim().length() > 0) {
							HFMediaTxt hfMediaTxt = new HFMediaTxt();
							hfMediaTxt.setContent(etUP.getText().toString());
							lsHFMediaBase.add(hfMediaTxt);
						}
						break;
					default:
						break;
					}

				}
				superMemo.setMediaBaseList(lsHFMediaBase);
				// Sends at most one request at a time. isCreated is reset only by a failure
				// callback.
				if (!isCreated) {
					createOrEditMemo(superMemo);
					isCreated = true;
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before getEditMemoContent, which writes into the fields initViews
		// fills. Launchers must supply the "type" extra, because equals is called on it directly.
		super.onCreate(savedInstanceState);
		// 隐藏标题栏布局信息
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局页面
		setContentView(R.layout.activity_memo_create);
		// 加载到Activity栈中
		MemoApplication.addActivity(this);
		// 初始化控件变量
		initViews();
		// 获取创建备忘还是编辑备忘内容
		// 如果是编辑备忘, 则在onCreate时将需要编辑备忘的内容显示
		Intent intent = getIntent();
		if (intent != null) {
			// "edit" switches to edit mode. "GROUP" stays in create mode but records the group id.
			// Any other value means a plain create.
			if (intent.getStringExtra("type").equals("edit")) {
				CREATE_OR_EDIT_MEMO = EDIT_MEMO;
				isPublic = true;
			} else {
				if (intent.getStringExtra("type").equals("GROUP")) {
					groupId = intent.getStringExtra("groupId");
				}
			}
		}

		// 编辑备忘, 将备忘基本内容恢复到页面
		if (CREATE_OR_EDIT_MEMO == EDIT_MEMO) {
			// The memo to edit travels as the serializable "memo" extra and becomes superMemo, so
			// the update is sent with it.
			superMemo = (HFTimeLineItemSuperMemo) intent
					.getSerializableExtra("memo");
			getEditMemoContent(superMemo);
		}
	}

	/*
	 * @Description: 编辑备忘初始化控件
	 */
	private void getEditMemoContent(HFTimeLineItemSuperMemo hfSuperMemo) {
		// Reverses the share listener's layout. A text entry at index 0 fills etContent. Each
		// picture, link or video entry becomes a row, taking the next entry as its caption when
		// that entry is text. Text entries used as captions are still visited by the loop but
		// match no branch, so they add nothing. Example: [Txt a, Picture, Txt b, Url] gives
		// content "a", a picture row captioned "b" and an uncaptioned link row.
		ImageView iv = (ImageView) findViewById(R.id.iv_lock);
		TextView tv = (TextView) findViewById(R.id.tv_ispublic);
		List<HFMediaBase> lsHFMediaBase = hfSuperMemo.getMediaBaseList();
		if (hfSuperMemo.getTitle() != null) {
			etTitle.setText(hfSuperMemo.getTitle());
		}
		if (lsHFMediaBase.size() > 0) {
			int i = 0;
			if (lsHFMediaBase.get(0) instanceof HFMediaTxt) {
				String content = ((HFMediaTxt) lsHFMediaBase.get(0))
						.getContent();
				etContent.setText(content);
				i = 1;
			}
			for (; i < lsHFMediaBase.size(); i++) {
				// j points at the possible caption right after the current entry; the bounds
				// checks below cover the last entry.
				int j = i + 1;
				if (lsHFMediaBase.get(i) instanceof HFMediaPicture) {
					HFMediaPicture hfMediaPicture = (HFMediaPicture) lsHFMediaBase
							.get(i);
					HFMediaTxt hfMediaTxt = null;
					if (j < lsHFMediaBase.size()) {
						if (lsHFMediaBase.get(j) instanceof HFMediaTxt) {
							hfMediaTxt = (HFMediaTxt) lsHFMediaBase.get(j);
						}
					}
					addPictureToLayout(hfMediaPicture, hfMediaTxt);
				}
				if (lsHFMediaBase.get(i) instanceof HFMediaUrl) {
					HFMediaUrl hfMediaUrl = (HFMediaUrl) lsHFMediaBase.get(i);
					HFMediaTxt hfMediaTxt = null;
					if (j < lsHFMediaBase.size()) {
						if (lsHFMediaBase.get(j) instanceof HFMediaTxt) {
							hfMediaTxt = (HFMediaTxt) lsHFMediaBase.get(j);
						}
					}
					addLinkToLayout(hfMediaUrl, hfMediaTxt);
				}
				if (lsHFMediaBase.get(i) instanceof HFMediaVideoUrl) {
					HFMediaVideoUrl hfMediaVideoUrl = (HFMediaVideoUrl) lsHFMediaBase
							.get(i);
					HFMediaTxt hfMediaTxt = null;
					if (j < lsHFMediaBase.size()) {
						if (lsHFMediaBase.get(j) instanceof HFMediaTxt) {
							hfMediaTxt = (HFMediaTxt) lsHFMediaBase.get(j);
						}
					}
					addVideoLinkToLayout(hfMediaVideoUrl, hfMediaTxt);
				}
			}
		}
		// Restores the lock icon, the label and isPublic so they match the memo's saved
		// visibility.
		if (hfSuperMemo.getVisibility() == EnumSetMemoVisible.SetMemoVisible_VISIBLE) {
			tv.setText("公开");
			isPublic = true;
			iv.setBackgroundResource(R.drawable.xinjian_unlock);
		} else {
			tv.setText("不公开");
			isPublic = false;
			iv.setBackgroundResource(R.drawable.xinjian_lock);
		}
	}

	/*
	 * @Title: initViews
	 * @Description: 初始化控件
	 */
	private void initViews() {
		// Looks up the views and wires their listeners. The link and video buttons share
		// addLinksListener, which tells them apart by view id.
		ImageView ivBack = (ImageView) findViewById(R.id.btn_ret);
		tvShare = (TextView) findViewById(R.id.tv_share);
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_memo_content);
		ivAddPicture = (ImageView) findViewById(R.id.iv_add_pic);
		llSuperMemo = (LinearLayout) findViewById(R.id.ll_supermemo);
		ivAddPicture.setOnClickListener(choosePictureListener);
		ivAddLink = (ImageView) findViewById(R.id.iv_add_link);
		ivAddVideo = (ImageView) findViewById(R.id.iv_add_video);
		ivAddLink.setOnClickListener(addLinksListener);
		ivAddVideo.setOnClickListener(addLinksListener);
		llPublic = (LinearLayout) findViewById(R.id.ll_public);
		llPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) findViewById(R.id.iv_lock);
				TextView tv = (TextView) findViewById(R.id.tv_ispublic);
				// Flips isPublic and keeps the label and lock icon in step with it.
				if (isPublic) {
					tv.setText("不公开");
					isPublic = false;
					iv.setBackgroundResource(R.drawable.xinjian_lock);
				} else {
					tv.setText("公开");
					isPublic = true;
					iv.setBackgroundResource(R.drawable.xinjian_unlock);
				}
			}
		});
		tvShare.setOnClickListener(shareMemoListener);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The positive button "返回" only dismisses the dialog. The negative button "确定"
				// finishes the activity and discards unsent changes.
				Dialog dialog = new AlertDialog.Builder(MemoCreateActivity.this)
						.setTitle("确定退出")
						.setMessage("退出将不保存新添加的内容")
						.setPositiveButton("返回",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).create();
				dialog.show();
			}
		});

	}

	/**
	 * @Title: createOrEditMemo
	 * @Description: 创建或编辑备忘
	 * @param HFTimeLineItemSuperMemo
	 */

	public void createOrEditMemo(final HFTimeLineItemSuperMemo hfSuperMemo) {
		// 创建备忘
		if (CREATE_OR_EDIT_MEMO == CREATE_MEMO) {
			// Create path. The callback reports success or failure duration to StatService. On
			// success the local memo gets the creator's head image URL and nickname, plus the
			// server's unique id stored as its group UID, so the share dialog can display it. On
			// failure isCreated is cleared so the next tap resends.
			startTimeLong = new Date().getTime();
			MyData.GetInit().CreateSuperMemo(hfSuperMemo,
					new ResponseCallBack() {
						@Override
						public void CreateSuperMemoHandler(HFResultMsg msg,
								HFResultCreateSuperMemo createMemoResult) {

							super.CreateSuperMemoHandler(msg, createMemoResult);
							String eventLable = "CreateNew";
							// 创建新的备忘
							if (msg.GetSucceeded()) {
								long stopTimeLong = new Date().getTime();
								StatService.onEventDuration(
										MemoCreateActivity.this,
										"CREATE_MEMO_SUCCESS", eventLable,
										stopTimeLong - startTimeLong);
								// 显示分享创建备忘成功界面
								superMemo.setCreatorHeadImgUrl(HFMyDataInLocal
										.GetInit().GetUserInfo()
										.GetOriginHeadImgUrl());
								superMemo.setGroupUID(createMemoResult
										.getUniqueID());
								superMemo.setCreatorNickName(HFMyDataInLocal
										.GetInit().GetUserInfo().GetNickName());
								Bitmap bitmap = null;
								// The share thumbnail is the bitmap of the first newly added
								// picture row. Restored PICTURE_POSTED rows are skipped, so the
								// bitmap stays null when no new picture exists.
								for (int i = 0; i < lsViewWithType.size(); i++) {
									if (lsViewWithType.get(i).getmViewType() == ViewWithType.PICTURE) {
										bitmap = lsViewWithType.get(i)
												.getmHFPicture().getmBitmap();
										break;
									}
								}
								DialogShare.Creat(MemoCreateActivity.this,
										getWindowManager(), superMemo, bitmap);
							} else {
								long stopTimeLong = new Date().getTime();
								StatService.onEventDuration(
										MemoCreateActivity.this,
										"CREATE_MEMO_FAILED", eventLable,
										stopTimeLong - startTimeLong);
								isCreated = false;
							}
						}
					});
		}
		// 编辑备忘
		if (CREATE_OR_EDIT_MEMO == EDIT_MEMO) {
			// Update path: the same success and failure handling as create, but without timing or
			// creator fields.
			MyData.GetInit().UpdateSuperMemo(hfSuperMemo,
					new ResponseCallBack() {
						@Override
						public void UpdateSuperMemoHandler(HFResultMsg msg) {
							super.UpdateMemoHandler(msg);
							// 同步备忘成功
							if (msg.GetSucceeded()) {
								Bitmap bitmap = null;
								for (int i = 0; i < lsViewWithType.size(); i++) {
									if (lsViewWithType.get(i).getmViewType() == ViewWithType.PICTURE) {
										bitmap = lsViewWithType.get(i)
												.getmHFPicture().getmBitmap();
										break;
									}
								}
								DialogShare.Creat(MemoCreateActivity.this,
										getWindowManager(), superMemo, bitmap);
							} else {
								isCreated = false;
							}
						}
					});
		}

	}

	/**
	 * @Title: choosePictureListener
	 * @Description: 选择图片
	 */
	View.OnClickListener choosePictureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// At 9 pictures or more a toast is shown instead. Otherwise the dialog is shown first
			// and its window content is then replaced by the custom layout, so the lookups below
			// search that layout.
			if (picCount < 9) {
				final AlertDialog dlg = new AlertDialog.Builder(
						MemoCreateActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();

				window.setContentView(R.layout.selectpicturecameradialog);
				window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				View tvCancel = window.findViewById(R.id.tvCancel);
				View tvCamera = window.findViewById(R.id.tvCamera);
				View tvPicture = window.findViewById(R.id.tvPicture);

				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				tvCamera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The file name is made unique with the current millisecond time: the
						// HFCommon picture path, then "hr", the millis and ".jpg".
						imgPath = HFCommon.GetInit().GetCurrentPicturePath()
								+ "hr" + System.currentTimeMillis() + ".jpg";

						File imgFile = new File(imgPath);

						Intent camera_capture = new Intent();
						camera_capture
								.setAction("android.media.action.IMAGE_CAPTURE");
						// EXTRA_OUTPUT makes the camera write the full image to imgFile. That is
						// why onActivityResult builds the picture from imgPath instead of from the
						// result data.
						camera_capture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(imgFile));
						MemoCreateActivity.this.startActivityForResult(
								camera_capture, HFActivityPassValue.PICTURE_FROM_CARMRA);

						dlg.dismiss();
					}
				});

				tvPicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks from external images; the chosen URI is read from the result in
						// onActivityResult.
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_LOCAL);

						dlg.dismiss();
					}
				});
			} else {
				Toast.makeText(getBaseContext(), "最多传9张图片",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * @Title: postPicture
	 * @Description: 上传图片
	 * @param HFPicture
	 */

	public void postPicture(final HFPicture hfPicture) {
		// Each call increments the try counter stored on the HFPicture before posting, and each
		// failure calls postPicture again. A picture is therefore posted at most 7 times, counting
		// attempts from earlier share taps too. Example: starting from 0, attempts run with counts
		// 1 through 7, then it stops without notice. Success logs the attempt number as "Times:
		// n".
		if (hfPicture.getmTryTimes() < 7) {
			hfPicture.setmTryTimes(hfPicture.getmTryTimes() + 1);
			// Per-attempt start time, captured as final for the callback and kept separate from
			// startTimeLong.
			final long startTimeLongPic = new Date().getTime();
			MyData.GetInit().PostPicture(
					hfPicture.getBitmapByte(hfPicture.getmBitmap()),
					hfPicture.getmMediaUID(), new ResponseCallBack() {
						@Override
						public void PostPictureHandler(
								HFResultMsg msg,
								HFResultPostMedia postMediaResult) {
							super.PostPictureHandler(msg, postMediaResult);

							if (msg.GetSucceeded()) {
								long stopTimeLong = new Date().getTime();
								StatService.onEventDuration(
										MemoCreateActivity.this,
										"UPLOAD_PICTURE_SUCCESS",
										"Times: " + hfPicture.getmTryTimes(),
										stopTimeLong - startTimeLongPic);
							} else {
								long stopTimeLong = new Date().getTime();
								StatService.onEventDuration(
										MemoCreateActivity.this,
										"UPLOAD_PICTURE_FAILED",
										"Exception :" + msg.getException(),
										stopTimeLong - startTimeLongPic);
								postPicture(hfPicture);
							}
						}

					});
		}

	}

	/**
	 * @Title: addPictureToLayout
	 * @Description: 在页面中增加一个图片控件
	 * @param HFPicture
	 */

	private void addPictureToLayout(final HFPicture hfPicture) {
		// Returns without adding a row when the bitmap could not be produced, leaving picCount
		// unchanged.
		if (hfPicture.getmBitmap() == null)
			return;
		picCount++;
		final RelativeLayout rlAddPicture = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.picture_edittext, null);
		ImageView iv = (ImageView) rlAddPicture.findViewById(R.id.iv_maddimg);
		ImageView ivDelPicture = (ImageView) rlAddPicture
				.findViewById(R.id.iv_pdelete);
		EditText etUnderPic = (EditText) rlAddPicture
				.findViewById(R.id.etWord);

		HFCommon.getWindowWH(this);
		// Scales the height so the image, shown at 94% of the window width, keeps the bitmap's
		// aspect ratio. HFCommon.windowWidth is read just after HFCommon.getWindowWH(this).
		// Example: an 800x600 bitmap in a 1000-wide window gives 600*1000*0.94/800 = 705.
		double realHeight = hfPicture.getmBitmap().getHeight()
				* HFCommon.windowWidth * 0.94
				/ hfPicture.getmBitmap().getWidth();
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = (int) realHeight;
		iv.setLayoutParams(params);
		iv.setImageBitmap(hfPicture.getmBitmap());

		llSuperMemo.addView(rlAddPicture);
		final ViewWithType vwt = new ViewWithType(ViewWithType.PICTURE, rlAddPicture, hfPicture);
		lsViewWithType.add(vwt);
		// Deleting undoes every step: the count, the view and the list entry.
		ivDelPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picCount--;
				llSuperMemo.removeView(rlAddPicture);
				lsViewWithType.remove(vwt);
			}
		});
	}

	/*
	 * @Title: addPictureToLayout
	 */
	private void addPictureToLayout(final HFMediaPicture hfMediaPicture,
			HFMediaTxt hfMediaTxt) {
		// Restores a picture already on the server. With no bitmap, the height comes from the
		// stored width and height; for example, 400x300 on a 1000-wide window gives 705. The image
		// loads by URL through ImageLoader, showing default_memo while loading and caching on
		// disk. The row is typed PICTURE_POSTED so the share listener reuses its entry.
		picCount++;
		final RelativeLayout rlAddPicture = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.picture_edittext, null);
		ImageView iv = (ImageView) rlAddPicture.findViewById(R.id.iv_maddimg);
		ImageView ivDelPicture = (ImageView) rlAddPicture
				.findViewById(R.id.iv_pdelete);
		EditText etUnderPic = (EditText) rlAddPicture
				.findViewById(R.id.etWord);
		DisplayImageOptions uilOptions;

		uilOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_memo).cacheOnDisk(true)
				.build();

		HFCommon.getWindowWH(this);
		double realHeight = hfMediaPicture.getHeight() * HFCommon.windowWidth
				* 0.94 / hfMediaPicture.getWidth();
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = (int) realHeight;

		final String imgURL = HFCommon.GetInit().GetImageUrlByMediaUid(
				hfMediaPicture.getmMediaUID(), 0);
		ImageLoader.getInstance().displayImage(imgURL, iv, uilOptions);

		llSuperMemo.addView(rlAddPicture);
		final ViewWithType vwt = new ViewWithType(ViewWithType.PICTURE_POSTED, rlAddPicture,
				hfMediaPicture);
		lsViewWithType.add(vwt);
		ivDelPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llSuperMemo.removeView(rlAddPicture);
				lsViewWithType.remove(vwt);
				picCount--;
			}
		});
		if (hfMediaTxt != null) {
			etUnderPic.setText(hfMediaTxt.getContent());
		}
	}

	/**
	 * @Title: addLinkToLayout
	 * @Description: 在页面中增加一个链接控件
	 * @param HFMediaUrl
	 */

	private void addLinkToLayout(final HFMediaUrl hfMediaUrl,
			HFMediaTxt hfMediaTxt) {
		// Builds a link row showing the URL and title. The row is registered without a media
		// object because the share listener reads both values back from these TextViews. Tapping
		// the row opens ReadLinkActivity with the URL under "link". Link rows do not affect
		// picCount.
		final LinearLayout llAddLink = (LinearLayout) getLayoutInflater().inflate(
				R.layout.add_link, null);
		TextView tvLinkUrl = (TextView) llAddLink.findViewById(R.id.tvLinkUrl);
		ImageView ivDel = (ImageView) llAddLink.findViewById(R.id.iv_mdelete);
		EditText etUnderLink = (EditText) llAddLink
				.findViewById(R.id.etUnderLink);

		tvLinkUrl.setText(hfMediaUrl.getUrl());
		((TextView) llAddLink.findViewById(R.id.tvLinkTitle)).setText(hfMediaUrl.getDescription());

		llSuperMemo.addView(llAddLink);
		final ViewWithType vwt = new ViewWithType(ViewWithType.Link, llAddLink);
		lsViewWithType.add(vwt);
		ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llSuperMemo.removeView(llAddLink);
				lsViewWithType.remove(vwt);
			}
		});
		llAddLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent readIntent = new Intent(MemoCreateActivity.this,
						ReadLinkActivity.class);
				readIntent.putExtra("link", hfMediaUrl.getUrl());
				startActivity(readIntent);

			}
		});

		if (hfMediaTxt != null) {
			etUnderLink.setText(hfMediaTxt.getContent());
		}
	}

	/**
	 * @Title: addVideoLinkToLayout
	 * @Description: 在页面中增加一个视频链接控件
	 * @param HFMediaVideoUrl
	 */

	private void addVideoLinkToLayout(final HFMediaVideoUrl hfMediaVideoUrl,
			HFMediaTxt hfMediaTxt) {
		// The add_video layout is inflated, and its ll_addVideo child is what gets added to
		// llSuperMemo. JavaScript, plugins, automatic popups and file access are enabled for the
		// embedded player page. Overview mode and wide viewport fit that page to the row's width.
		// Each call replaces wv, so only the newest video WebView gets lifecycle calls.
		final LinearLayout llAddVideo = (LinearLayout) getLayoutInflater().inflate(
				R.layout.add_video, null).findViewById(R.id.ll_addVideo);
		ImageButton ibDel = (ImageButton) llAddVideo
				.findViewById(R.id.iv_mdelete);
		EditText etBelowVideo = (EditText) llAddVideo
				.findViewById(R.id.etBelowVideo);
		TextView tvDescription = (TextView) llAddVideo
				.findViewById(R.id.tv_description);
		tvDescription.setText(hfMediaVideoUrl.getDescription());
		wv = (WebView) llAddVideo.findViewById(R.id.wv_video);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setVisibility(View.VISIBLE);
		wv.setWebChromeClient(new WebChromeClient());
		wv.loadUrl(hfMediaVideoUrl.getVideoUrl());
		llSuperMemo.addView(llAddVideo);
		final ViewWithType vwt = new ViewWithType(ViewWithType.VIDEO_LINK, llAddVideo);
		lsViewWithType.add(vwt);
		ibDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llSuperMemo.removeView(llAddVideo);
				lsViewWithType.remove(vwt);
			}
		});
		if (hfMediaTxt != null) {
			etBelowVideo.setText(hfMediaTxt.getContent());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns no bitmap here; the picture is built from the file the camera wrote
		// at imgPath.
		if (resultCode == RESULT_OK && requestCode == HFActivityPassValue.PICTURE_FROM_CARMRA) {

			addPictureToLayout(new HFPicture(imgPath));

		}
		if (resultCode == RESULT_OK && requestCode == HFActivityPassValue.PICTURE_FROM_LOCAL) {
			// The gallery returns the chosen image's URI, and HFPicture is built from it.
			Uri imgUri = data.getData();
			addPictureToLayout(new HFPicture(imgUri, this));

		}
		if (requestCode == HFActivityPassValue.FORM_PAPER && resultCode == HFActivityPassValue.PAPER_FROM_VIDEO) {
			Bundle bundle = data.getExtras();
			HFMediaVideoUrl hfMediaVideoUrl = new HFMediaVideoUrl();
			// Drops the first 29 characters of the "link" extra, keeps the text up to the first
			// '.' or '?', and appends it to the embed player prefix. Example: a remainder of
			// "abc.html" yields the prefix plus "abc".
			String url = bundle.getString("link").substring(29).split("[.?]")[0];
			url = "http://player.youku.com/embed/" + url;
			hfMediaVideoUrl.setVideoUrl(url);
			hfMediaVideoUrl.setDescription(bundle.getString("describe"));
			addVideoLinkToLayout(hfMediaVideoUrl, null);
		}
		// Links are stored exactly as MemoLinkActivity returned them, with no rewriting.
		if (requestCode == HFActivityPassValue.FORM_PAPER && resultCode == HFActivityPassValue.PAPER_FROM_LINK) {
			Bundle bundle = data.getExtras();
			HFMediaUrl hfMediaUrl = new HFMediaUrl();
			hfMediaUrl.setUrl(bundle.getString("link"));
			hfMediaUrl.setDescription(bundle.getString("describe"));
			addLinkToLayout(hfMediaUrl, null);
		}
	}

	/**
	 * Both buttons open MemoLinkActivity with request code FORM_PAPER and a "type" of "Link" or
	 * "Video". onActivityResult tells the results apart by result code, not by request code.
	 */
	View.OnClickListener addLinksListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_add_link:
				Intent intent = new Intent(MemoCreateActivity.this,
						MemoLinkActivity.class);
				intent.putExtra("type", "Link");
				startActivityForResult(intent, HFActivityPassValue.FORM_PAPER);
				break;
			case R.id.iv_add_video:
				Intent intent1 = new Intent(MemoCreateActivity.this,
						MemoLinkActivity.class);
				intent1.putExtra("type", "Video");
				startActivityForResult(intent1, HFActivityPassValue.FORM_PAPER);
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the newest video WebView along with the activity.
		if (wv != null)
			wv.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the newest video WebView along with the activity, so its page stops while hidden.
		if (wv != null)
			wv.onPause();
	}

}
