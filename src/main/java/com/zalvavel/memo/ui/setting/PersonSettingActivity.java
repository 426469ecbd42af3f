/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and saying, with links to
 * the password screen, phone binding and logout. onCreate fills the views from the user info
 * cached in HFMyDataInLocal and wires the click listeners. Each edit either opens another activity
 * for a result or sends a request through MyData, and the local cache is updated only when that
 * request succeeds. An avatar from the camera or gallery goes through onActivityResult, which
 * decodes it, rotates it by its EXIF orientation, crops a square of at most 640 px and passes the
 * bytes to putBitmap2ImageView for upload. Leaving by either back control returns the current
 * nickname and head image URL as the result.
 */
package com.zalvavel.memo.ui.setting;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.DialogMenuBottom;
import com.zalvavel.memo.ui.sign.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PersonSettingActivity extends StatActivity
{

  private ImageButton bBack;
  private TextView tvTitle;
  private TextView tvName, tvSex, tvModifyPwd, tvBinding;
  private TextView tvSexInfo;
  private TextView tvNameInfo, tvSaying, tvSign;
  private TextView tvHead;
  private TextView tvQuit;//退出登录
  private ImageView imageView;
  /**
   * Path of the file the camera is told to write to. It is set before the capture starts and read
   * back in onActivityResult, and it is kept in the instance state so it survives if this activity
   * is recreated while the camera is in front.
   */
  private String capturePicture = null;
  /**
   * Time in milliseconds when an OK result arrived; the upload callback subtracts it from its own
   * end time to report a duration to StatService.
   */
  private long startTimeLong;
  /**
   * Upload progress dialog, shown in onActivityResult and dismissed by putBitmap2ImageView either
   * on empty bytes or when the upload callback runs.
   */
  private CustomProgress cp;


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_setting);

    MemoApplication.addActivity(this);
    // Restores the pending camera path under the key written in onSaveInstanceState; without it
    // capturePicture would be null when a photo result reaches a recreated activity.
    if (savedInstanceState != null)
    {
      capturePicture = savedInstanceState.getString("capturePicture");
    }

    tvHead = (TextView)findViewById(R.id.tvHead);
    tvName = (TextView)findViewById(R.id.tvName);
    tvNameInfo = (TextView)findViewById(R.id.tvNameInfo);
    tvSexInfo = (TextView)findViewById(R.id.tvSexInfo);
    tvSex = (TextView)findViewById(R.id.tvSex);
    tvModifyPwd = (TextView)findViewById(R.id.tvCheckedUpdate);
    tvBinding = (TextView)findViewById(R.id.tvBinding);
    bBack = (ImageButton)findViewById(R.id.ibBack);
    tvTitle = (TextView)findViewById(R.id.tvPerson);
    imageView = (ImageView)findViewById(R.id.ibHeadImg);
    tvQuit = (TextView) this.findViewById(R.id.tvQuit);
    // Sex is held as an int (the sex menu below writes 1 or 2) and HFCommon turns it into display
    // text.
    tvSexInfo.setText(HFCommon.GetInit().GetSexInfoFromInt2String(HFMyDataInLocal.GetInit().GetUserInfo().GetSex()));
    tvSaying = (TextView)findViewById(R.id.tv_Saying);
    tvNameInfo.setText(HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
    tvTitle.setText("个人中心");
    tvSaying.setText(HFMyDataInLocal.GetInit().GetUserInfo().GetDescribe());
    // The head URL is requested with argument 132, the same value used when the URL is passed back
    // on exit.
    String strUrl = HFMyDataInLocal.GetInit().GetUserInfo().GetHeadImgUrl(132);

    tvSign = (TextView)findViewById(R.id.tv_Sign);
    tvSign.setOnClickListener(SingListener);

    //先刷新本地缓存。如果没有下载完成，就不会显示异步刷新，当文件下载完成之后，缓存覆盖，就更新页面
    loadHeadImgFromNetwork(strUrl);
    tvHead.setOnClickListener(HeadListener);
    tvName.setOnClickListener(NameListener);
    tvSex.setOnClickListener(SexListener);
    tvModifyPwd.setOnClickListener(ModifyUpdateListener);
    tvBinding.setOnClickListener(BindingListener);
    bBack.setOnClickListener(BackListener);
    tvQuit.setOnClickListener(QuitListener);
  }


  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("capturePicture", capturePicture);
  }


  /**
   * 加载头像从网络
   */
  private void loadHeadImgFromNetwork(String imageUrl)
  {
    // Memory and disk caching let a repeat load of the same URL come from cache; RGB_565 stores 2
    // bytes per pixel instead of 4 for ARGB_8888.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)//去除渐变色
            .build();
    // The load has no target view, so the listener sets the bitmap on imageView itself when
    // loading completes; on failure nothing is set and the view keeps its current image.
    ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener()
            {
              @Override
              public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
              {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imageView.setImageBitmap(loadedImage);
              }
            });
  }


  /**
   * 个性签名界面跳转的监听
   */
  View.OnClickListener SingListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      Intent intent = new Intent();
      intent.setClass(PersonSettingActivity.this, ModifyUserNameActivity.class);
      // The "type" extra selects which field ModifyUserNameActivity edits; request code 2 is
      // matched in onActivityResult, which reads the reply from the "signSaying" extra.
      intent.putExtra("type", "setSaying");
      Bundle bundle = new Bundle();
      // 加用户描述
      bundle.putString("sign", tvSign.getText().toString());
      intent.putExtras(bundle);
      startActivityForResult(intent, 2);
    }
  };
  /**
   * 头像上传的监听
   */
  View.OnClickListener HeadListener = new View.OnClickListener()
  {
    // Keeps the last menu created so the camera and gallery listeners can dismiss it after they
    // start their activity.
    DialogMenuBottom dialogMenuBottom = null;


    @Override
    public void onClick(View v)
    {
      // A fresh menu is created on each click; its first option runs cameraListener and its second
      // runs selectPictureListener.
      dialogMenuBottom = DialogMenuBottom.Creat(PersonSettingActivity.this);
      dialogMenuBottom.Show(getWindowManager(), "拍摄", "从手机相册选择", cameraListener, selectPictureListener);
    }


    View.OnClickListener cameraListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // The millisecond timestamp gives each capture file a distinct name. The path is stored in
        // capturePicture before launching, because the result handler decodes the photo from this
        // path and not from the returned intent.
        String path = HFCommon.GetInit().GetCurrentPicturePath() + "hr" + System.currentTimeMillis() + ".jpg";
        capturePicture = path;
        Uri uri = Uri.fromFile(new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_CARMRA);
        if (dialogMenuBottom != null)
        {
          dialogMenuBottom.dismiss();
        }
      }
    };

    View.OnClickListener selectPictureListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Picks an image from the external media store; onActivityResult resolves the returned
        // content URI to a file path for the EXIF read.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, HFActivityPassValue.PICTURE_FROM_LOCAL);
        if (dialogMenuBottom != null)
        {
          dialogMenuBottom.dismiss();
        }
      }
    };
  };
  /**
   * 名字修改界面跳转的监听
   */
  View.OnClickListener NameListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View arg0)
    {
      // Request code 600 is matched in onActivityResult, which puts the returned "nickName" extra
      // into tvNameInfo.
      Intent intent = new Intent(PersonSettingActivity.this, ModifyUserNameActivity.class);
      intent.putExtra("type", "setName");
      Bundle bundle = new Bundle();
      bundle.putString("nickName", tvNameInfo.getText().toString());
      intent.putExtras(bundle);
      startActivityForResult(intent, 600);
    }
  };
  /**
   * 性别的点击监听
   */
  View.OnClickListener SexListener = new View.OnClickListener()
  {
    // The user info object is fetched once, when this listener is built, so both choices change
    // and save that same instance.
    final HFUserInfo userInfo = HFMyDataInLocal.GetInit().GetUserInfo();
    DialogMenuBottom dialogMenuBottom = null;


    @Override
    public void onClick(View v)
    {
      dialogMenuBottom = DialogMenuBottom.Creat(PersonSettingActivity.this);
      dialogMenuBottom.Show(getWindowManager(), "男", "女", selectManListener, selectWomanListener);
    }


    View.OnClickListener selectManListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The label and the in-memory object change before the request is sent; the cached copy is
        // saved through HFMyDataInLocal only when the server reports success.
        tvSexInfo.setText("男");
        userInfo.SetSex(1);
        // The request carries the nickname and description unchanged along with sex 1, so the
        // whole editable profile is sent with only the sex altered.
        MyData.GetInit().SetUserInfo(userInfo.GetNickName(), 1, userInfo.GetDescribe(), new ResponseCallBack()
        {
          @Override
          public void SetUserInfoHandler(HFResultMsg msg)
          {
            super.SetUserInfoHandler(msg);
            if (msg.GetSucceeded())
            {
              Toast.makeText(getBaseContext(), "性别修改成功!", Toast.LENGTH_SHORT).show();
              HFMyDataInLocal.GetInit().SetUserInfo(userInfo);
              // The menu is dismissed only on success; on failure it stays open so another choice
              // can be made.
              if (dialogMenuBottom != null)
              {
                dialogMenuBottom.dismiss();
              }
            }
            else
            {
              Toast.makeText(getBaseContext(), "性别修改失败!", Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    };
    //点击女
    View.OnClickListener selectWomanListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Same flow as the male option, with sex value 2.
        tvSexInfo.setText("女");
        userInfo.SetSex(2);
        MyData.GetInit().SetUserInfo(userInfo.GetNickName(), 2, userInfo.GetDescribe(), new ResponseCallBack()
        {
          @Override
          public void SetUserInfoHandler(HFResultMsg msg)
          {
            super.SetUserInfoHandler(msg);
            if (msg.GetSucceeded())
            {
              Toast.makeText(getBaseContext(), "性别修改成功!", Toast.LENGTH_SHORT).show();
              HFMyDataInLocal.GetInit().SetUserInfo(userInfo);
              if (dialogMenuBottom != null)
              {
                dialogMenuBottom.dismiss();
              }
            }
            else
            {
              Toast.makeText(getBaseContext(), "性别修改失败!", Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    };
  };
  /////////////////////////////////////////////////////////////////////////////////////
  /**
   * 密码修改的监听
   */
  View.OnClickListener ModifyUpdateListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View arg0)
    {
      // An empty phone number in the login info means no phone is bound, so a confirm dialog
      // offers the binding screen in place of the password screen.
      if (HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber().equals(""))
      {
        final ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(PersonSettingActivity.this);
        selItemDialog.Show("快去绑定手机，设置登录密码吧", "未绑定手机", "去绑定", "取消", new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            Intent intent = new Intent(PersonSettingActivity.this, BindingActivity.class);
            PersonSettingActivity.this.startActivity(intent);
            selItemDialog.dismiss();
          }
        });
      }
      else
      {
        Intent intent = new Intent(PersonSettingActivity.this, ModifyUserPasswordActivity.class);
        PersonSettingActivity.this.startActivity(intent);
      }
    }
  };
  /**
   * 绑定的监听
   */
  View.OnClickListener BindingListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View arg0)
    {
      Intent intent = new Intent(PersonSettingActivity.this, BindingActivity.class);
      PersonSettingActivity.this.startActivity(intent);
    }
  };
  /**
   * 我的打赏监听
   */
  View.OnClickListener RewardListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View arg0)
    {
      Intent intent = new Intent(PersonSettingActivity.this, PersonRewardActivity.class);
      PersonSettingActivity.this.startActivity(intent);
    }
  };
  /**
   * 返回上一级用户设置
   */
  View.OnClickListener BackListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View arg0)
    {
      // Builds the same result as onBackPressed, reading the nickname and head URL from the local
      // cache, which the sex and avatar handlers update.
      String strUrl = HFMyDataInLocal.GetInit().GetUserInfo().GetHeadImgUrl(132);
      String nickName = HFMyDataInLocal.GetInit().GetUserInfo().GetNickName();

      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("nickName", nickName);
      bundle.putString("headImgURL", strUrl);
      intent.putExtras(bundle);
      // RESULT_OK is returned every time, even when nothing was edited.
      setResult(RESULT_OK, intent);
      finish();
    }
  };
  /**
   * 退出登陆的监听
   */
  View.OnClickListener QuitListener = new View.OnClickListener()
  {

    @Override
    public void onClick(View view)
    {
      final ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(PersonSettingActivity.this);
      selItemDialog.Show("确认要退出登录吗？", "退出", "确定", "取消", new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The local data is cleared and the login screen opened inside the callback without
          // checking msg, so the local logout happens whatever the server reports.
          MyData.GetInit().LogOut(new ResponseCallBack()
          {
            @Override
            public void LogOutHandler(HFResultMsg msg)
            {
              super.LogOutHandler(msg);
              HFMyDataInLocal.GetInit().ClearData();
              Intent intent = new Intent(PersonSettingActivity.this, LoginActivity.class);
              PersonSettingActivity.this.startActivity(intent);
              finish();
            }
          });
        }
      });
    }
  };

  @Override
  public void onBackPressed()
  {
    // Mirrors BackListener so the system back key also hands the current nickname and head URL
    // back to the caller.
    String strUrl = HFMyDataInLocal.GetInit().GetUserInfo().GetHeadImgUrl(132);
    String nickName = HFMyDataInLocal.GetInit().GetUserInfo().GetNickName();

    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("nickName", nickName);
    bundle.putString("headImgURL", strUrl);
    intent.putExtras(bundle);
    setResult(RESULT_OK, intent);
    finish();
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // photo stays null unless an avatar result decodes; the check after the branches then shows
    // it.
    Bitmap photo = null;
    HFPicture pic = new HFPicture();

    if (resultCode == RESULT_OK)
    {
      // The start time is recorded for every OK result but is used only to time the avatar upload.
      startTimeLong = new Date().getTime();//记录开始时间
      if (requestCode == HFActivityPassValue.PICTURE_FROM_LOCAL || requestCode == HFActivityPassValue.PICTURE_FROM_CARMRA)
      {
        // The progress dialog opens before decoding, and every path below ends in
        // putBitmap2ImageView, which dismisses it.
        cp = CustomProgress.show(PersonSettingActivity.this, "头像正在上传...", false, null);
        if (requestCode == HFActivityPassValue.PICTURE_FROM_LOCAL)
        {
          // The picked URI is queried for its DATA column to get a file path, because
          // BitmapOrientation and compressPicture take a path; moveToFirst moves to the row for
          // that image.
          Uri BmUri = data.getData();
          // 获得图片的绝对路径
          String[] proj = {MediaStore.Images.Media.DATA};
          //好像是android多媒体数据库的封装接口，具体的看Android文档 这个函数应该是用来查询数据库的 获取这个Cursor，该Cursor管理的记录结果即为图片的信息
          Cursor actualimagecursor = managedQuery(BmUri, proj, null, null, null);
          int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          // 光标定位到第一个元素，如果没有数据 会返回false
          actualimagecursor.moveToFirst();
          String imgPath = actualimagecursor.getString(actual_image_column_index);
          int digree = 0;
          // BitmapOrientation returns 0, 90, 180 or 270, read from the EXIF tag.
          digree = BitmapOrientation(imgPath);
          try
          {
            // The pixels are decoded from the content URI stream; the path is used only for EXIF
            // and for compressPicture.
            InputStream in = getContentResolver().openInputStream(BmUri);
            photo = BitmapFactory.decodeStream(in);
            in.close();
            // compressPicture gets both the bitmap and its path, and its return value replaces
            // photo; an exception leaves photo as it was at that point, which may be null, and is
            // only printed.
            photo = pic.compressPicture(photo, imgPath);
          } catch (Exception e)
          {
            e.printStackTrace();
          }
          // Rotating by the EXIF angle makes the image upright; for example, a stored 640x480
          // bitmap tagged ORIENTATION_ROTATE_90 becomes 480x640.
          if (digree != 0 && photo != null)
          {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), m, true);
          }
        }
        else
        {
          int digree = 0;
          // The camera branch reads the file the capture wrote to capturePicture, using the same
          // rotation and compression steps.
          digree = BitmapOrientation(capturePicture);
          try
          {
            photo = BitmapFactory.decodeFile(capturePicture);
            photo = pic.compressPicture(photo, capturePicture);
          } catch (Exception e)
          {
            e.printStackTrace();
          }
          if (digree != 0 && photo != null)
          {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), m, true);
          }
        }
        try
        {
          // 从中间裁剪出不超过640的正方形
          int xPos = (photo.getWidth() - 640) / 2;
          int yPos = (photo.getHeight() - 640) / 2;
          int picWidth = photo.getWidth() < 640 ? photo.getWidth() : 640;
          int picHeight = photo.getHeight() < 640 ? photo.getHeight() : 640;
          xPos = xPos < 0 ? 0 : xPos;
          yPos = yPos < 0 ? 0 : yPos;

          photo = Bitmap.createBitmap(photo, xPos, yPos, picWidth < picHeight ? picWidth : picHeight,
                  picWidth < picHeight ? picWidth : picHeight);
        } catch (Exception exp)
        {
          // If photo is null, getWidth throws a NullPointerException that lands here, so photo
          // stays null and is handled below.
          exp.printStackTrace();
        }
        // A null photo gives null bytes, which putBitmap2ImageView treats as nothing to upload.
        HFPicture hfPicture = new HFPicture();
        // 将bitmap转换为Byte
        byte[] picBytes = photo == null ? null : hfPicture.getBitmapByte(photo);
        putBitmap2ImageView(picBytes);
      }
      else if (requestCode == 600)
      {
        // Reply from the name screen, request code 600; the "signSaying" reply for request code 2
        // is handled the same way below.
        String result = data.getExtras().getString("nickName");  //得到新Activity 关闭后返回的数据
        tvNameInfo.setText(result);
      }
      else if (requestCode == 2)
      {
        String result = data.getExtras().getString("signSaying");  //得到新Activity 关闭后返回的数据
        tvSaying.setText(result);
      }
    }
    // Although this check sits outside the resultCode test, photo is only set inside it, so the
    // avatar view changes only after a decode succeeds, and it changes at once, before the upload
    // finishes.
    if (photo != null)
    {
      imageView.setImageBitmap(photo);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 上传头像图片
   */
  private void putBitmap2ImageView(final byte[] picBytes)
  {
    // Null or empty bytes end here: the progress dialog is dismissed and no upload or toast
    // follows.
    if (picBytes == null || picBytes.length == 0)
    {
      if (cp != null)
      {
        cp.dismiss();
      }
      return;
    }
    MyData.GetInit().PostHeadImage(picBytes, new ResponseCallBack()
    {

      @Override
      public void SendHeadImageHandler(HFResultMsg msg, String postMediaResult)
      {
        super.SendHeadImageHandler(msg, postMediaResult);

        long stopTimeLong = new Date().getTime();//记录结束时间
        // The label records the byte count, such as "picture-size:48213". The duration sent is the
        // end time minus startTimeLong, so it covers decoding as well as the upload.
        String eventLabel = "picture-size:" + picBytes.length;
        if (msg.GetSucceeded())
        {
          HFUserInfo user = HFMyDataInLocal.GetInit().GetUserInfo();
          // On success, postMediaResult becomes the cached head URL, which BackListener and
          // onBackPressed later return to the caller.
          user.SetHeadImgUrl(postMediaResult);
          HFMyDataInLocal.GetInit().SetUserInfo(user);

          Toast.makeText(getBaseContext(), "头像照片更新完成", Toast.LENGTH_SHORT).show();
          StatService.onEventDuration(PersonSettingActivity.this, "UPLOAD_HEADER_IMAGE_SUCCESS", eventLabel, stopTimeLong - startTimeLong);
        }
        else
        {
          StatService.onEventDuration(PersonSettingActivity.this, "UPLOAD_HEADER_IMAGE_FAILED", eventLabel, stopTimeLong - startTimeLong);
          Toast.makeText(getBaseContext(), "头像照片上传失败:" + msg.GetCode() + ":" + msg.GetMsg(), Toast.LENGTH_SHORT)
                  .show();
        }
        // The progress dialog is dismissed after either outcome.
        if (cp != null)
        {
          cp.dismiss();
        }
      }
    });
  }

  /**
   * Returns the clockwise rotation in degrees from the EXIF orientation tag; it returns 0 when the
   * file can't be opened or the tag holds any value other than the three rotate cases, including
   * normal, undefined and the mirrored orientations.
   */
  private int BitmapOrientation(String imgPath)
  {
    ExifInterface exif = null;
    try
    {
      exif = new ExifInterface(imgPath);
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    int degree = 0;
    if (exif != null)
    {
      // 读取图片中相机方向信息
      int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_UNDEFINED);
      switch (ori)
      {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    }
    return degree;
  }
}
