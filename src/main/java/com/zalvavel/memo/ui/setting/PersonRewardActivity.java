/*
 * Shows and replaces the user's tip QR code image. onCreate loads the code's URL from the local
 * user info, if one is set, into the image view, and tapping that image opens a bottom dialog to
 * cancel or pick a picture from the gallery. The picked picture comes back in onActivityResult,
 * which shows a progress dialog, turns the image into a bitmap and bytes with HFPicture, and
 * passes them to putBitmap2ImageView. That method uploads the bytes with MyData.PostTDCode and, on
 * success, shows the returned URL and stores it in the local user info. The progress dialog is
 * kept in the cp field so the upload callback can close it.
 */
package com.zalvavel.memo.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * 打赏设置
 */
public class PersonRewardActivity extends StatActivity {
	 private ImageView ivTDCode;
	 ImageButton ibBack;
	 TextView tvPerson;
	 /**
	  * Created in onActivityResult and dismissed either there, when the bitmap fails, or in the
	  * upload callback, so it spans the whole asynchronous upload.
	  */
	 private CustomProgress cp;
	 
	 private AlertDialog picDialog;
	 
	 OnClickListener BackListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// 点击二维码图片，弹出选择图片的对话框
		 OnClickListener PicListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				picDialog = new AlertDialog.Builder(PersonRewardActivity.this).create();
				// show() runs before the window's content is replaced, because an AlertDialog
				// installs its own layout when first shown and would overwrite a layout set
				// earlier. The findViewById calls below depend on selectpicturedialog being the
				// window's content.
				picDialog.show();
				View view = getLayoutInflater().inflate(R.layout.activity_memoedit, null);
	    		picDialog.getWindow().setContentView(R.layout.selectpicturedialog);
	    		picDialog.setView(view);
	    		picDialog.getWindow().setGravity(Gravity.BOTTOM);
	    		picDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    		
	    		picDialog.getWindow().findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(
							View v) {
						picDialog.dismiss();
					}
				});
	    		
	    		picDialog.getWindow().findViewById(R.id.tvPicture).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(
							View v) {
						//选取一张图片
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		                intent.setType("image/*");
		                // The request code lets onActivityResult tell this gallery result apart
		                // from others; the dialog is dismissed once the picker has been launched.
		                startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_LOCAL);
	                    picDialog.dismiss();
					}
				});
			}
		};
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_reward);
		MemoApplication.addActivity(PersonRewardActivity.this);
		ivTDCode = (ImageView) findViewById(R.id.codeimage);
		tvPerson=(TextView)findViewById(R.id.tvPerson);
		tvPerson.setText("\u6253\u8d4f\u8bbe\u7f6e");
		ibBack= (ImageButton) findViewById(R.id.ibBack);
		//需要获得打赏二维码的Uid，通过MyuserInfo中返回的TD的二维码值
		if(!HFMyDataInLocal.GetInit().GetUserInfo().getTdcode().equals("")){
		      DisplayImageOptions options = null;
		      // The tdcode value is used directly as the image URI for ImageLoader.
		      ImageLoader.getInstance().displayImage(HFMyDataInLocal.GetInit().GetUserInfo().getTdcode(), ivTDCode, options);
			
		}
		ivTDCode.setOnClickListener(PicListener);
		ibBack.setOnClickListener(BackListener);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns without RESULT_OK and is ignored, so data is read only when the
		// picker returned a result.
		if (resultCode == RESULT_OK) {
        	switch (requestCode) {
			case HFActivityPassValue.PICTURE_FROM_LOCAL:
				//选择相册
				//开始，进度条
				cp = CustomProgress.show(PersonRewardActivity.this, "\u7167\u7247\u6b63\u5728\u4e0a\u4f20...", false, null);
				//选取图片代码
				Uri uri = data.getData();
				//构造Bitmap
				HFPicture hfPicture = new HFPicture(uri, this);
				// The bitmap is null when the picked image cannot be decoded, and the progress
				// dialog must then be closed here, because no upload callback will run to close
				// it.
				Bitmap compressBitmap = hfPicture.getmBitmap();
				if (compressBitmap == null) {
					cp.dismiss();
					break;
				}
				// The upload sends these encoded bytes; the bitmap itself is passed on only for
				// the null check.
				byte[] picBytes = hfPicture.getBitmapByte(compressBitmap);
				
				// 将二维码图片上传
				putBitmap2ImageView(compressBitmap,picBytes);
	            break;
			}
		
	        }
	    }
	 private int BitmapOrientation(String imgPath) {
	        ExifInterface exif = null;
	        try {
	            exif = new ExifInterface(imgPath);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        int digree = 0;
	        if (exif != null) {
	            // 读取图片中相机方向信息
	            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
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
	            default:
	                digree = 0;
	                break;
	            }
	        }
	        return digree;
	    }
	    
	    /**
	     * 将二维码图片上传到网络上，成功后显示到二维码视图中
	     */
	    private void putBitmap2ImageView(final Bitmap bitmap,final byte[] picBytes) {
	        if (bitmap != null) {
	        	MyData.GetInit().PostTDCode(picBytes, new ResponseCallBack(){
					@Override
					public void PostTDCodeHandler(HFResultMsg msg,
							String imageURL) {
						super.PostTDCodeHandler(msg, imageURL);
						// The callback shows the server's returned URL, not the local bitmap, so
						// the view displays what is stored online.
						if(msg.GetSucceeded()) {
							String mediaUID=imageURL;
		                    DisplayImageOptions options = null;
		                    ImageLoader.getInstance().displayImage(mediaUID, ivTDCode, options);
							// 替换本地用户实体中的二维码图片变量
							HFMyDataInLocal.GetInit().GetUserInfo().setTdcode(mediaUID);
							Toast.makeText(getBaseContext(), "\u4e8c\u7ef4\u7801\u4e0a\u4f20\u5b8c\u6210", Toast.LENGTH_SHORT).show();
							
						}else {
							Toast.makeText(getBaseContext(), "\u4e8c\u7ef4\u7801\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_SHORT).show();
						}
	                    // The progress dialog is closed after both success and failure, so the
	                    // screen is never left blocked.
	                    if (cp != null) {
	                    	cp.dismiss();
						}
						
					}

				});
	        }


	    }

	    @Override
		public void onBackPressed() {
	        finish();
		}

}
