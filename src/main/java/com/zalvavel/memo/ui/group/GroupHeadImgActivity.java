/*
 * Runs the head-image step of group creation: the user taps the image to choose between taking a
 * photo or picking one from the gallery, and the result comes back through onActivityResult. That
 * image is decoded, compressed, turned upright using its EXIF angle, cropped to a square of at
 * most 640 pixels and shown. It is then uploaded through putBitmap2ImageView, whose callback
 * stores the returned URL in url and in hfGroup. The next-step button moves on to
 * GroupPermissionActivity with the updated group only once url has been set by a successful
 * upload.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.DialogMenuBottom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class GroupHeadImgActivity extends StatActivity implements
		View.OnClickListener {

	TextView tvReturn;
	TextView tvTitle;
	ImageView ivGroupHeadImg;
	Button btnNextStep;
	private HFGroup hfGroup;
	/**
	 * Full file path the camera app is told to write to, so the camera result can be read back
	 * from disk.
	 */
	private String capturePicture;

	/**
	 * Stays null until an upload succeeds; onClick uses it to block the next step.
	 */
	private String url = null;
	/**
	 * Set when a picked image arrives and read in the upload callback to report how long the whole
	 * process took.
	 */
	private long startTimeLong;

	private CustomProgress cp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_head_img);
		MemoApplication.addActivity(this);
		initView();
		hfGroup = (HFGroup) getIntent().getSerializableExtra("HFGROUP");
		// The camera app can cause this activity to be destroyed and recreated, so the capture
		// path is restored here to find the photo afterwards.
		if (savedInstanceState != null)
			capturePicture = savedInstanceState.getString("capturePicture");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePicture", capturePicture);
	}

	private void initView() {
		this.tvReturn = (TextView) findViewById(R.id.tv_navigation_bar_ret);
		this.tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title);

		this.btnNextStep = (Button) findViewById(R.id.btn_next_step_head_img);
		this.btnNextStep.setOnClickListener(this);

		tvTitle.setText("上传群头像");
		ivGroupHeadImg = (ImageView) findViewById(R.id.iv_groupheadimg_groupheadimgactivity);
		ivGroupHeadImg.setOnClickListener(HeadListener);
	}

	/**
	 * Opens a bottom menu whose two entries start the camera or the gallery picker; each entry
	 * closes the menu after launching.
	 */
	View.OnClickListener HeadListener = new View.OnClickListener() {

		DialogMenuBottom dialogMenuBottom = null;

		View.OnClickListener cameraListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// A timestamp in the file name gives each capture its own file.
				capturePicture = HFCommon.GetInit().GetCurrentPicturePath()
						+ "hr" + System.currentTimeMillis() + ".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(capturePicture)));
				startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_CARMRA);
				if (dialogMenuBottom != null)
					dialogMenuBottom.dismiss();
			}
		};

		View.OnClickListener selectPictureListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_LOCAL);
				if (dialogMenuBottom != null)
					dialogMenuBottom.dismiss();
			}
		};

		@Override
		public void onClick(View v) {
			// 显示底部菜单
			dialogMenuBottom = DialogMenuBottom.Creat(GroupHeadImgActivity.this);
			dialogMenuBottom.Show(getWindowManager(), "拍摄", "从手机相册选择",
					cameraListener, selectPictureListener);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation_bar_ret:
			finish();
			break;
		case R.id.btn_next_step_head_img:
			// The group cannot move on without a head-image URL, so an image that was only chosen,
			// or whose upload failed, keeps the user here.
			if (url == null) {
				Toast.makeText(this, "请上传群头像", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, GroupPermissionActivity.class);
				intent.putExtra("HFGROUP", hfGroup);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Bitmap bitmap = null;
		HFPicture pic = new HFPicture();
		if (resultCode == RESULT_OK) {
			// Measured from here, the reported duration covers decoding, cropping and upload, not
			// just the network call.
			this.startTimeLong = new Date().getTime();
			if (requestCode == HFActivityPassValue.PICTURE_FROM_LOCAL || requestCode == HFActivityPassValue.PICTURE_FROM_CARMRA) {
				// 图像正在上传
				cp = CustomProgress.show(GroupHeadImgActivity.this, "头像正在上传...",
						false, null);
				if (requestCode == HFActivityPassValue.PICTURE_FROM_LOCAL) {
					// The gallery result is a content URI; the media DATA column is queried only
					// to get a file path for reading EXIF and for compressPicture, while the
					// pixels are read from the URI itself.
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null,
							null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String imgPath = actualimagecursor
							.getString(actual_image_column_index);
					int digree = BitmapOrientation(imgPath);
					try {
						InputStream in = getContentResolver().openInputStream(uri);
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// 图片压缩
						bitmap = pic.compressPicture(bitmap, imgPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Rotation is skipped when decoding or compression failed and left bitmap
					// null.
					if (digree != 0 && bitmap != null) {
						// 旋转图片
						Matrix m = new Matrix();
						m.postRotate(digree);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					}
				} else {
					// The camera result is read straight from the path passed in EXTRA_OUTPUT, so
					// no data intent is used.
					int digree = BitmapOrientation(capturePicture);
					try {
						bitmap = BitmapFactory.decodeFile(capturePicture);
						// 图片压缩
						bitmap = pic.compressPicture(bitmap, capturePicture);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (digree != 0 && bitmap != null) {
						// 旋转图片
						Matrix m = new Matrix();
						m.postRotate(digree);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					}
				}
				// 裁剪为正方形，边长最多640
				try {
					// Offsets are worked out against 640 and then clamped at 0; e.g. 1000x800
					// gives a 640x640 crop at (180,80), and 500x800 gives xPos 0, yPos 80, side
					// min(500,640)=500, so a 500x500 crop at (0,80).
					int xPos = (bitmap.getWidth() - 640) / 2;
					int yPos = (bitmap.getHeight() - 640) / 2;
					int picWidth = bitmap.getWidth() < 640 ? bitmap.getWidth()
							: 640;
					int picHeight = bitmap.getHeight() < 640 ? bitmap
							.getHeight() : 640;
					if (xPos < 0)
						xPos = 0;
					if (yPos < 0)
						yPos = 0;
					int i = picWidth < picHeight ? picWidth : picHeight;
					picWidth = picHeight = (picWidth < picHeight ? picWidth
							: picHeight);
					// Width i and height picWidth are equal here, so the result is always square.
					bitmap = Bitmap.createBitmap(bitmap, xPos, yPos, i,
							picWidth);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				// 上传服务器
				HFPicture hfPicture = new HFPicture();
				byte[] picBytes = bitmap == null ? null : hfPicture.getBitmapByte(bitmap);
				// A null bitmap gives null bytes, which makes putBitmap2ImageView just close the
				// progress dialog.
				putBitmap2ImageView(picBytes);
			}
		}
		// The preview is shown as soon as the image is processed, whatever the upload result turns
		// out to be.
		if (bitmap != null) {
			ivGroupHeadImg.setImageBitmap(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void putBitmap2ImageView(final byte[] picBytes) {
		// Nothing to send, so the progress dialog opened in onActivityResult is closed here,
		// because no callback will do it.
		if (picBytes == null || picBytes.length == 0) {
			if (cp != null)
				cp.dismiss();
			return;
		}

		MyData.GetInit().postGroupHeadImg(picBytes, new ResponseCallBack() {
			@Override
			public void SendHeadImageHandler(HFResultMsg msg, String postMediaResult) {
				super.SendHeadImageHandler(msg, postMediaResult);
				long stopTimeLong = new Date().getTime();
				// The analytics label records the byte count, so durations can be compared by
				// upload size.
				String eventLabel = "picture-size:" + picBytes.length;
				if (msg.GetSucceeded()) {
					// Both the field that unlocks the next step and the group passed to the next
					// activity get the returned URL.
					GroupHeadImgActivity.this.url = postMediaResult;
					hfGroup.setHeadImgUrl(postMediaResult);
					Toast.makeText(
							GroupHeadImgActivity.this.getBaseContext(),
							"头像照片更新完成", Toast.LENGTH_SHORT).show();
					StatService.onEventDuration(
					GroupHeadImgActivity.this,
					"UPLOAD_HEADER_IMAGE_SUCCESS",
					eventLabel,
					stopTimeLong - startTimeLong);	

				} else {
					StatService.onEventDuration(
							GroupHeadImgActivity.this,
							"UPLOAD_HEADER_IMAGE_FAILED",
							eventLabel,
							stopTimeLong - startTimeLong);
					
					Toast.makeText(GroupHeadImgActivity.this.getBaseContext(),
							"头像照片上传失败:" + msg.GetCode() + ":" + msg.GetMsg(),
							Toast.LENGTH_SHORT).show();
				}
				// The dialog is closed on success and on failure alike.
				if (GroupHeadImgActivity.this.cp != null) {
					cp.dismiss();
				}
			}
		});

	}

	// 读取图片的旋转角度
	private int BitmapOrientation(String imgPath) {
		int digree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three pure rotations are mapped; flipped, undefined or unreadable
			// orientations leave the result at 0, so no rotation is applied.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			}

		}
		return digree;
	}
}
