/*
 * Builds a full-width share sheet along the bottom of the screen for one of three subjects: a
 * memo, the signed-in user's own profile, or another user's profile. Each Creat overload stores
 * the caller's Context and a fresh dialog in static fields. It then gets a head image, downloading
 * it through ImageLoader unless a bitmap is passed, compresses it, and calls the matching Show
 * overload. Show inflates the shared layout and wires its buttons: copy a link to the clipboard,
 * cancel, or send a link card through WXApply with target 0 or 1. All of them dismiss the dialog.
 * Show reads the static dialogShare field, so a Creat call must come first.
 */
package com.zalvavel.memo.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.wxutility.WXApply;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DialogShare extends Dialog {

	/**
	 * Progress indicator created only by the memo Creat overload. Each path in that overload
	 * dismisses it before showing the dialog, except a cancelled image load, which neither
	 * dismisses it nor shows anything.
	 */
	private static CustomProgress customProgress;

	/**
	 * The single live dialog, replaced by every Creat call. Show and every click listener read
	 * this field at the time they run, not the instance that existed when the listener was built.
	 */
	private static DialogShare dialogShare;
	/**
	 * Context from the latest Creat call. The memo paths cast it to Activity, so sharing a memo
	 * needs an Activity context or the cast throws.
	 */
	private static Context activityContext;

	/**
	 * Private, so the only way to get an instance is through one of the Creat overloads.
	 */
	private DialogShare(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Memo flow. A non-null bitmap skips the download and is compressed directly. A null bitmap
	 * triggers an asynchronous load of the creator's head image. A null memo only dismisses the
	 * progress indicator and no dialog appears.
	 */
	public static void Creat(final Context context, final WindowManager windowManager, final HFTimeLineItemSuperMemo thisMemo, Bitmap bitmap){
        customProgress = CustomProgress.show(context, "正在保存", false, null);

		activityContext = context;
		dialogShare = new DialogShare(context, R.style.mask_dialog);
		dialogShare.setCanceledOnTouchOutside(false);

		if(thisMemo != null)
		{
	        // Head image URL for the memo creator, built with the size argument 132, the same
	        // value the profile overloads pass to GetHeadImgUrl.
	        final String imgUrl = HFCommon.GetInit().GetHeadImageSize(thisMemo.getCreatorHeadImgUrl(), 132);
			if (bitmap == null) {
				// The load finishes later on a callback, so the dialog appears only after it ends.
				// Start and cancel are no-ops, so a cancelled load shows no sheet.
				ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						customProgress.dismiss();
						// On a failed load the sheet is still shown, with a null thumbnail, so
						// sharing does not depend on the image.
						DialogShare.dialogShare.Show(context, windowManager, thisMemo, null);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						HFPicture pic = new HFPicture();
						customProgress.dismiss();
						// This bitmap is the callback's own downloaded image, which shadows the
						// null method parameter.
						DialogShare.dialogShare.Show(context, windowManager, thisMemo, pic.compressSmallestPicture(bitmap));
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
			}
			else
			{
				HFPicture pic = new HFPicture();
				customProgress.dismiss();
				// A caller-supplied image is compressed the same way as a downloaded one before
				// being used as the share thumbnail.
				DialogShare.dialogShare.Show(context, windowManager, thisMemo, pic.compressSmallestPicture(bitmap));
			}
		}
		else
		{
			customProgress.dismiss();
		}
	}

	//分享我的主页
	public static void Creat(final Context context, final WindowManager windowManager, Bitmap bitmap){
		// Own-profile flow. The bitmap parameter is never read: the signed-in user's head image is
		// always downloaded, and no progress indicator is shown.
		activityContext = context;
		dialogShare = new DialogShare(context, R.style.mask_dialog);
		dialogShare.setCanceledOnTouchOutside(false);

		final String imgUrl = HFMyDataInLocal.GetInit().GetUserInfo().GetHeadImgUrl(132);
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// Failure still opens the sheet, with no thumbnail.
				DialogShare.dialogShare.Show(context, windowManager, null);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				HFPicture pic = new HFPicture();
				DialogShare.dialogShare.Show(context, windowManager, pic.compressSmallestPicture(bitmap));
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}

	//分享好友的主页
	public static void Creat(final Context context, final WindowManager windowManager, final HFUserInfo userInfo, Bitmap bitmap, String unused){
		// Other-user profile flow. The bitmap parameter is ignored here too. userInfo must be
		// non-null because its URL is read immediately and its UID and nickname are read again on
		// click.
		activityContext = context;
		dialogShare = new DialogShare(context, R.style.mask_dialog);
		dialogShare.setCanceledOnTouchOutside(false);

		final String imgUrl = userInfo.GetHeadImgUrl(132);
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				DialogShare.dialogShare.Show(context, windowManager, userInfo, null, null);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				HFPicture pic = new HFPicture();
				DialogShare.dialogShare.Show(context, windowManager, userInfo, pic.compressSmallestPicture(bitmap), null);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}

	/**
	 * Sheet for another user's profile. The window is shown and widened first, then the layout is
	 * inflated and set as its content, and then the buttons are looked up in that inflated view.
	 */
	public static void Show(final Context context, final WindowManager windowManager, final HFUserInfo userInfo , Bitmap bitmap, String unused)
	{
		dialogShare.show();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogShare.getWindow().getAttributes();
		// Full display width combined with Gravity.BOTTOM gives an edge-to-edge sheet anchored to
		// the bottom of the screen.
		lp.width = display.getWidth();
		dialogShare.getWindow().setAttributes(lp);
		RelativeLayout popView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.sharemask_memo, null);
		dialogShare.setContentView(popView);
		dialogShare.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		dialogShare.getWindow().setGravity(Gravity.BOTTOM);

		ImageButton btnShareToWX = (ImageButton) popView
				.findViewById(R.id.btn_sharetowx);
		ImageButton btnShareToFriendCircle = (ImageButton) popView
				.findViewById(R.id.btn_sharetofriendcircle);
		TextView btnCancel = (TextView) popView.findViewById(R.id.btn_cancle);
		TextView btnCopyLink = (TextView) popView.findViewById(R.id.tvCopyLink);

		TextView tvContent= (TextView)popView.findViewById(R.id.tv);
		// All three Show overloads inflate the same layout. This label is what tells the profile
		// variants apart, while the memo variant keeps the layout's own text.
		tvContent.setText("分享TA的个人主页到");


		btnCopyLink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied link and the shared link are built the same way from the user's UID,
				// so both point at the same profile timeline.
				clip.setText("http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + userInfo.GetUID());
				Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
				dialogShare.dismiss();
			}
		});

		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogShare.dismiss();
			}
		});

		btnShareToWX.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick (View view){
				WXApply wxApply = new WXApply();
				// The title is fixed and the description is the nickname plus a fixed suffix. The
				// bitmap may be null when the head image failed to load.
				String url = "http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + userInfo.GetUID();
				String title="我在欢否日课发现了一个博学多才的人，分享给大家。";
				String descrip=userInfo.GetNickName()+"的个人主页";
                wxApply.SendLinkContentWith(context, url,title,descrip , bitmap,  0);//0,分享到微信好友，1,分享到微信朋友圈
            dialogShare.dismiss();
        }
    });

		btnShareToFriendCircle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick (View view){
				WXApply wxApply = new WXApply();
				String url = "http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + userInfo.GetUID();
				String title="我在欢否日课发现了一个博学多才的人，分享给大家。";
				String descrip=userInfo.GetNickName() + "的个人主页";
				wxApply.SendLinkContentWith(context, url,title,descrip , bitmap,  1);//0,分享到微信好友，1,分享到微信朋友圈
        dialogShare.dismiss();
 }
});
	}


	//分享我的主页
	public static void Show(final Context context,  final WindowManager windowManager, Bitmap bitmap)
	{
		// Own-profile sheet. Unlike the other-user variant, the UID and nickname are fetched from
		// HFMyDataInLocal inside each click handler, so they reflect the stored user at click
		// time.
		dialogShare.show();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogShare.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialogShare.getWindow().setAttributes(lp);
		RelativeLayout popView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.sharemask_memo, null);
		dialogShare.setContentView(popView);
		dialogShare.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		dialogShare.getWindow().setGravity(Gravity.BOTTOM);

		ImageButton btnShareToWX = (ImageButton) popView
				.findViewById(R.id.btn_sharetowx);
		ImageButton btnShareToFriendCircle = (ImageButton) popView
				.findViewById(R.id.btn_sharetofriendcircle);
		TextView btnCancel = (TextView) popView.findViewById(R.id.btn_cancle);
		TextView btnCopyLink = (TextView) popView.findViewById(R.id.tvCopyLink);

		TextView tvContent= (TextView)popView.findViewById(R.id.tv);
		tvContent.setText("分享我的个人 主页到");


		btnCopyLink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText("http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + HFMyDataInLocal.GetInit().GetUserInfo().GetUID());
				Toast.makeText(context,"已复制到粘贴板",Toast.LENGTH_SHORT).show();
				dialogShare.dismiss();
			}
		});

		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogShare.dismiss();
			}
		});

		btnShareToWX.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick (View view){
				WXApply wxApply = new WXApply();
				String url = "http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + HFMyDataInLocal.GetInit().GetUserInfo().GetUID();
				String title="我在欢否日课发现了一个博学多才的人，分享给大家。";
				String descrip=HFMyDataInLocal.GetInit().GetUserInfo().GetNickName()+"的个人主页";
				wxApply.SendLinkContentWith(context, url,title,descrip , bitmap,  0);//0,分享到微信好友，1,分享到微信朋友圈
				dialogShare.dismiss();
			}
		});

		btnShareToFriendCircle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick (View view){
				WXApply wxApply = new WXApply();
				String url = "http://data.memoshare.example/Share/Item/userTimeLine/creator_uid/" + HFMyDataInLocal.GetInit().GetUserInfo().GetUID();
				String title="我在欢否日课发现了一个博学多才的人，分享给大家。";
				String descrip=HFMyDataInLocal.GetInit().GetUserInfo().GetNickName()+"的个人主页";
				wxApply.SendLinkContentWith(context, url,title,descrip , bitmap,  1);//0,分享到微信好友，1,分享到微信朋友圈
				dialogShare.dismiss();
			}
		});
	}


	/**
	 * Memo sheet. It is an instance method, but it works on the static dialogShare, which is the
	 * same object it is called on. Copy and cancel finish the creating activity here, and both
	 * send buttons do so inside SendContentInWeixin.
	 */
	public void  Show(final Context context,  final WindowManager windowManager,final HFTimeLineItemSuperMemo thisMemo,Bitmap bitmap)
	{
        dialogShare.show();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogShare.getWindow().getAttributes();
        lp.width = display.getWidth(); 
        dialogShare.getWindow().setAttributes(lp);
		RelativeLayout popView = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.sharemask_memo, null);
        dialogShare.setContentView(popView);
        dialogShare.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);  
        dialogShare.getWindow().setGravity(Gravity.BOTTOM);

		ImageButton btnShareToWX = (ImageButton) popView
				.findViewById(R.id.btn_sharetowx);
		ImageButton btnShareToFriendCircle = (ImageButton) popView
				.findViewById(R.id.btn_sharetofriendcircle);
		TextView btnCancel = (TextView) popView.findViewById(R.id.btn_cancle);
		TextView btnCopyLink = (TextView) popView.findViewById(R.id.tvCopyLink);


		btnCopyLink.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The memo link uses the memo's group UID as the item_uid query value, the same
				// URL SendContentInWeixin builds.
				clip.setText("http://data.memoshare.example/Share/Item/index?item_uid=" + thisMemo.getGroupUID());
				Toast.makeText(context,"已复制到粘贴板",Toast.LENGTH_SHORT).show();
				dialogShare.dismiss();
				//先判断是否在日课创建界面，是否要关掉
				Activity activity = (Activity)activityContext;
				// The exact class-name match means leaving the sheet also closes the memo-creation
				// screen when the sheet was opened from it. Any other activity stays open.
				if(activity.getClass().getName().equals("com.zalvavel.memo.ui.main.MemoCreateActivity"))
				{
					activity.finish();
				}
			}
		});

		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogShare.dismiss();
				//先判断是否在日课创建界面，是否要关掉
				Activity activity = (Activity)activityContext;
				if(activity.getClass().getName().equals("com.zalvavel.memo.ui.main.MemoCreateActivity"))
				{
					activity.finish();
				}
			}
		});

		btnShareToWX.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick (View view){
                String loadUrl[] = new String[1];
                loadUrl[0] = thisMemo.getGroupUID();
                SendContentInWeixin(thisMemo, context, 0,bitmap);
                dialogShare.dismiss();
            }
        });

		btnShareToFriendCircle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick (View view){
                // Target 1 follows the same path as target 0 except for the title fallback chosen
                // in SendContentInWeixin.
                SendContentInWeixin(thisMemo, context, 1,bitmap);
                dialogShare.dismiss();
            }
        });
	}

   /**
    * Builds the link card from the memo and sends it. The description comes from the first text
    * media item, cut to HFCommon's CharLength2WEIXIN characters. The title depends on the target
    * type. Afterward the creating activity is closed if needed.
    */
   private void  SendContentInWeixin(HFTimeLineItemSuperMemo thisMemo,Context context, int type,Bitmap bitmap) {
      WXApply wxApply = new WXApply();
      String  url = "http://data.memoshare.example/Share/Item/index?item_uid=" + thisMemo.getGroupUID();
	   HFMediaTxt hfMediaTxt=getHFMediaTxt(thisMemo.getMediaBaseList() );
	   String  descrip="";
	   // Only the emptiness test trims the text, and the stored description keeps its whitespace
	   // until the final trim. With a limit of 10, 25-character text becomes its first 10
	   // characters, 8-character text is kept whole, and whitespace-only text leaves the
	   // description empty.
	   if(hfMediaTxt!=null)if(hfMediaTxt.getContent().toString().trim().length()>0) {//如果日课里有文字就显示前N个文字
		   int charCount=0;
		   charCount = HFCommon.GetInit().CharLength2WEIXIN;//标准长度
		   descrip= hfMediaTxt.getContent();
		   if (descrip.length()>charCount)   descrip=descrip.substring(0,charCount);
	   }

      String   title="";
      // Type 0 uses the memo title, or "来自<nickname>的日课" when the title is blank. Type 1 inserts a
      // middle step: a blank title falls back to the truncated description first, and only uses
      // the nickname form if that is blank too.
      if(type==0){
         if (thisMemo.getTitle() != null && thisMemo.getTitle().trim().length() > 0){//如果有日课标题就显示日课标题
            title = thisMemo.getTitle();
         }else{//没有标题就显示作者名字
            title = "来自" + thisMemo.getCreatorNickName() + "的日课";
         }
      }else{
         if (thisMemo.getTitle() != null && thisMemo.getTitle().trim().length() > 0){//如果有日课标题就显示日课标题
            title = thisMemo.getTitle() ;
         }else{
            if (descrip != null && descrip.trim().length() > 0){//没有标题就显示日课文字
               title = descrip;
            }else{//名字
               title = "来自" + thisMemo.getCreatorNickName() + "的日课";
            }
         }
      }

      // Title and description are both trimmed only here, so a title taken from the description
      // loses its leading and trailing spaces at this point.
      wxApply.SendLinkContentWith(context, url,title.trim(),descrip.trim() , bitmap, type);//0,分享到微信好友，1,分享到微信朋友圈
      //先判断是否在日课创建界面，是否要关掉
      Activity activity = (Activity)activityContext;
      // The same class-name check as the copy and cancel handlers, so both send targets also close
      // the memo-creation screen.
      if(activity.getClass().getName().equals("com.zalvavel.memo.ui.main.MemoCreateActivity"))
      {
         activity.finish();
      }
      }


	//返回列表中第一个文字媒体，没有则返回null
	private HFMediaTxt  getHFMediaTxt(List<HFMediaBase> mediaBases){
		// Returns the first HFMediaTxt in list order, ignoring any later text items. Unlike
		// getHFMediaPicture it has no null check, so a null list throws.
		for(HFMediaBase  mediaBase:mediaBases){
			if(mediaBase instanceof HFMediaTxt){
				return (HFMediaTxt)mediaBase;
			}
		}
		return null;
	}

	private static HFMediaPicture  getHFMediaPicture(List<HFMediaBase> mediaBases){
		// A null list yields null, as does a list with no HFMediaPicture; otherwise the first
		// picture in list order is returned.
		if(mediaBases!=null)
		for(HFMediaBase  mediaBase:mediaBases){
			if(mediaBase instanceof HFMediaPicture){
				return (HFMediaPicture)mediaBase;
			}
		}
		return null;
	}
}
