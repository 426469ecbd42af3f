/*
 * Binds a list of timeline entries to memo cards in a ListView. Each card shows the creator's
 * avatar, nickname and add time, the title, the like/dislike/comment counts, the first text item
 * and the first picture. The constructor measures the screen once and derives a fixed picture
 * width. getView scales each picture's height from that width, and the adapter reuses rows through
 * a ViewHolder stored in the view tag. The delete dialog opened from a row calls back into
 * dialogListener, which reloads the list from MyMemos and redraws it. Every item must be an
 * HFTimeLineItemSuperMemo, because getView casts to it.
 */
package com.zalvavel.memo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFMediaUrl;
import com.zalvavel.memo.model.media.HFMediaVideoUrl;
import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.DialogShare;
import com.zalvavel.memo.ui.customview.DialogView;
import com.zalvavel.memo.ui.memodetail.CommentListener;
import com.zalvavel.memo.ui.setting.PersonSettingActivity;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class PersonalMemoAdapter extends BaseAdapter
{
	/**
	 * Evaluated once, when the adapter is created; getView compares each memo's creator against
	 * this value to decide whether the delete icon appears.
	 */
	String userUid=HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid();
	
	final int PERSON_ITEM = 0;
	final int MEMO_ITEM = 1;
	
	private Context context;
	private List<HFTimeLineItemBase> list;
	/**
	 * Holds the holder of whichever row getView is binding at the moment; it is reassigned on
	 * every call, so it is not tied to any one row.
	 */
	ViewHolder viewHolder=null;
	int windowWidth;// 屏幕宽度
	int windowHeight;// 屏幕高度

	/**
	 * Picture width in pixels for every card, fixed at construction; only the picture height
	 * varies per memo.
	 */
	int imgWidth;

	public PersonalMemoAdapter(Context context,List<HFTimeLineItemBase> list)
	{
		this.context=context;
		this.list =list;
		
		// The context must be an Activity, or this cast throws ClassCastException; the window
		// manager is reached only through the activity.
		Activity activity = (Activity)context;
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		windowWidth = metric.widthPixels;
		windowHeight = metric.heightPixels;

		BigDecimal bdWindowWidth = new BigDecimal(windowWidth);// 屏幕宽度
		// The width is the screen width scaled by HFCommon.bdMemoRatio, truncated by intValue; for
		// example, a ratio of 0.5 on a 1080-pixel screen gives 540.
		BigDecimal bdImgWidth = HFCommon.bdMemoRatio.multiply(bdWindowWidth);
		imgWidth = bdImgWidth.intValue();

		defaultDrawable = activity.getResources().getDrawable(
				R.drawable.default_memo);
	}
	/**
	 * Only swaps the list reference; the ListView redraws only after notifyDataSetChanged, which
	 * deleteSuperMemo calls right after this.
	 */
	public void setItems(List<HFTimeLineItemBase> list){
		this.list=list;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public int getViewTypeCount()
	{
		// Reports two view types, but the getItemViewType inherited from BaseAdapter returns 0 for
		// each row, so every row is bound from the same base_memo_item layout.
		return 2;
	}

	/**
	 * Opens PersonSettingActivity; the cast requires the hosting context to be a StatActivity.
	 */
	private OnClickListener EditListener = new OnClickListener(){
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();  
		  	StatActivity activity = (StatActivity) context;
		    intent.setClass(activity, PersonSettingActivity.class );
		    Bundle bundle = new Bundle();
		  	activity.startActivity(intent);		  
		}
	};
	/**
	 * Opens PersonalCenterActivity without extras, so the target receives no memo.
	 */
	private OnClickListener Go2PersonListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			StatActivity activity = (StatActivity) context;
			Intent intent = new Intent();
			intent.setClass(context, PersonalCenterActivity.class);
			context.startActivity(intent);
		}
		
	};
	/**
	 * Shows the share dialog over the parent of the hosting activity, using the window manager of
	 * the hosting activity itself.
	 */
	private OnClickListener ShareListener = new OnClickListener(){
		@Override
		public void onClick(View v)
		{
			StatActivity activity = (StatActivity) context;
			DialogShare.Creat(((Activity)context).getParent(), activity.getWindowManager(), null, null);
		}
	};
	// 点击删除后的点击监听
	public CommentListener dialogListener = new CommentListener()
	{
		@Override
		public void deleteComment()
		{
		}
		@Override
		public void deleteSuperMemo()
		{
			HFCommon.GetInit().setIsDelete(true);
			setItems(MyMemos.GetInit().getMySuperMemoslist());
			notifyDataSetChanged();
		}

	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		// A ClassCastException here means an item that is not a super memo reached this adapter.
		final HFTimeLineItemSuperMemo memo=(HFTimeLineItemSuperMemo)list.get(position);
		View view;
		
		if (convertView==null)
		{
			// 加载此条目的根布局
			view=View.inflate(context,R.layout.base_memo_item, null);
			viewHolder=new ViewHolder();
			viewHolder.civHeadImg=(CircleImageView)view.findViewById(R.id.miv_headimg);
			viewHolder.tvNickName=(TextView)view.findViewById(R.id.tvName);
			viewHolder.tvTimeAndWeather=(TextView)view.findViewById(R.id.tvTimeAndWeather);
			viewHolder.tvContentText=(TextView)view.findViewById(R.id.tv_content);			
			viewHolder.tvNumber=(TextView)view.findViewById(R.id.tv_number);
			viewHolder.ivContentPicture=(ImageView)view.findViewById(R.id.ivMemoPic);
			viewHolder.btnComment=(LinearLayout)view.findViewById(R.id.btn_Comment);
			viewHolder.btnHuan=(LinearLayout)view.findViewById(R.id.btn_Edit);
			viewHolder.tvTitle = (TextView)view.findViewById(R.id.tv_title);
			viewHolder.tvCreate=(TextView)view.findViewById(R.id.tvCreate);
			viewHolder.ivShowMood=(ImageView)view.findViewById(R.id.iv_moodShow);
			viewHolder.ivShowWeather=(ImageView)view.findViewById(R.id.iv_weatherShow);
			viewHolder.ivHomeDelete=(ImageView)view.findViewById(R.id.iv_homeDelete);
			viewHolder.ivLock=(ImageView)view.findViewById(R.id.iv_lock);
			view.setTag(viewHolder);
		}
		else
		{
			view=convertView;			
			viewHolder=(ViewHolder) view.getTag();
		}		
		//清除无用图片资源
		viewHolder.ivHomeDelete.setVisibility(View.GONE);
		viewHolder.ivShowMood.setVisibility(View.GONE);
		viewHolder.ivShowWeather.setVisibility(View.GONE);
		viewHolder.ivContentPicture.setVisibility(View.GONE);
		viewHolder.ivShowMood.destroyDrawingCache();
		viewHolder.ivShowMood.setImageDrawable(null);
		viewHolder.ivShowWeather.setImageDrawable(null);
		viewHolder.ivShowWeather.destroyDrawingCache();
		
    	viewHolder.tvTitle.setText(memo.getTitle());
    	// 自己创建的条目显示删除按钮
    	if(userUid.equals(memo.getCreateUID())){
    		viewHolder.ivHomeDelete.setVisibility(View.VISIBLE);
    		viewHolder.ivHomeDelete.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// The dialog receives the row position and dialogListener, and dialogListener
    				// refreshes the list once deletion finishes.
    				DialogView dialogView=new DialogView(context,position,dialogListener);
    				dialogView.show();
    			}
    		});
    	}
    	memo.getTitle().trim().length();
    	viewHolder.tvTitle.setText(" "+memo.getTitle());
		//头像及个人信息
		DisplayImageOptions uilOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_memo)// 设置图片在下载期间显示的图片
			.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(memo.getCreatorHeadImgUrl(), viewHolder.civHeadImg,uilOptions);
		// No listener is attached when the hosting activity's class name is
		// PersonalCenterActivity, so tapping avatars on that page starts nothing. On other pages,
		// a tap opens that page with the memo serialized under the key "memo".
		if(!context.getClass().getName().equals("com.zalvavel.memo.ui.setting.PersonalCenterActivity")){
			viewHolder.civHeadImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = (Activity) context;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
		    		bundle.putSerializable("memo", memo);
		    		intent.putExtras(bundle);
					intent.setClass(activity, PersonalCenterActivity.class);
					activity.startActivity(intent);
				}
			});
		}
    	// Produces, for example, "3欢  1否  5评论" for 3 likes, 1 dislike and 5 comments.
    	viewHolder.tvNumber.setText(memo.getHuanCount()+"欢  "+memo.getFouCount()+"否  "+memo.getCommentCount()+"评论");
    	viewHolder.tvNickName.setText(memo.getCreatorNickName());
    	// Formats the add time to the minute, with no seconds.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	String time=formatter.format(memo.getAddTime());
    	viewHolder.tvTimeAndWeather.setText(time);
		//文字
    	List<HFMediaBase> mediaBases=memo.getMediaBaseList();
    	// Returns "" when the memo has no text item, so the trim below has a string to work on in
    	// that case.
    	String mText=getHFMediaTxt(mediaBases);
		viewHolder.tvContentText.setText(mText);
		//显示文本
		if (mText!=null)
		{ // 有文字可显示
			viewHolder.tvContentText.setText(mText);
		}
		//图片
		//获取一个LayoutParams对象
		LayoutParams paras = viewHolder.ivContentPicture.getLayoutParams();
		
		// The picture is collapsed to 0×0 and emptied first, so a row without a picture does not
		// keep the size or image of the memo that last used this view.
		paras.width = 0;
		paras.height = 0;
		
		viewHolder.ivContentPicture.setLayoutParams(paras);
		viewHolder.ivContentPicture.setImageDrawable(null);
		viewHolder.ivContentPicture.destroyDrawingCache();//清除上一次显示的图片
		HFMediaPicture mp=getHFMediaPicture(mediaBases);//对应图片显示
		if (mp!=null)
		{
			viewHolder.ivContentPicture.setVisibility(View.VISIBLE);
			// 获取真实宽高
			int dbRealWidth = mp.getWidth();
			int dbRealHeight = mp.getHeight();
			int imgHeight;
			// 实现等比转换宽高
			if (dbRealWidth == 0)
			{
				imgHeight = dbRealHeight;
			}
			else
			{
				// The multiplication runs before the integer division to keep precision; for
				// example, a 540-pixel width with a 800×600 source gives 540*600/800 = 405.
				imgHeight = imgWidth * dbRealHeight / dbRealWidth;
			}
			// 获取一个LayoutParams对象
			paras = viewHolder.ivContentPicture.getLayoutParams();
			// 为xml中对应的控件的宽高进行赋值
			paras.width = imgWidth;
			paras.height = imgHeight;
			viewHolder.ivContentPicture.setLayoutParams(paras);
			//图片地址转换
			String mediaUid=mp.getmMediaUID();
			// Resolves the media UID to an image address through HFCommon, passing 0 as the second
			// argument; the address is then loaded with the avatar options.
			String midUrl=HFCommon.GetInit().GetImageUrlByMediaUid(mediaUid, 0);
			ImageLoader.getInstance().displayImage(midUrl, viewHolder.ivContentPicture,uilOptions);
		}
		else
		{ // 没有图像
			//视频
			getMediaVideo(mediaBases);
			//点连接
			getMediaUrl(mediaBases);
			// A memo with no picture and blank text shows the zhanweitu_link placeholder at full
			// width and natural height, so the card is not left empty.
			if(mp==null&&mText.trim().length()==0){
				viewHolder.ivContentPicture.setVisibility(View.VISIBLE);
				//获取一个LayoutParams对象
				paras = viewHolder.ivContentPicture.getLayoutParams();
				//为xml中对应的控件的宽高进行赋值
				paras.width=LayoutParams.FILL_PARENT;
				paras.height=LayoutParams.WRAP_CONTENT;

				viewHolder.ivContentPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.zhanweitu_link));
			}
		}

		// 私密设置图标显示
		if (memo.getVisibility() == EnumSetMemoVisible.SetMemoVisible_INVISIBLE){
			viewHolder.ivLock.setVisibility(View.VISIBLE);
		}
		else if (memo.getVisibility() == EnumSetMemoVisible.SetMemoVisible_VISIBLE){
			viewHolder.ivLock.setVisibility(View.INVISIBLE);
		}

		return view;

	}
	public List<HFTimeLineItemBase> getItems(){
		return this.list;
	}
	 /**
	  * Caches the child views of base_memo_item so findViewById runs only when a row is first
	  * inflated.
	  */
	 class ViewHolder 
	{		
		TextView tvNickName;//用户名
		TextView tvTimeAndWeather;//时间
		CircleImageView civHeadImg;//用户头像
		TextView tvTitle;//标题
		TextView tvNumber;//欢否评论数量
		TextView tvContentText;//文字描述
		ImageView ivContentPicture;//图片描述		
		TextView tvCreate;
		LinearLayout btnComment;//整条评论
		LinearLayout btnShare,btnHuan,btnFou;//整体
		ImageView ivShowMood,ivShowWeather;//心情，天气
		ImageView ivHuan,ivFou;//欢否按钮
		ImageView ivHomeDelete,ivLock;//删除,锁图标
    }
    
    //图片默认显示图片
    private Drawable	defaultDrawable;

    /***************************************   mediaBases媒体辅助类方法   ************************************/
    //找图片
  	private HFMediaPicture getHFMediaPicture(List<HFMediaBase> mediaBases){
  	HFMediaPicture mp=null;
  	for(HFMediaBase mb: mediaBases){
  	if(mb instanceof HFMediaPicture){
  		mp=(HFMediaPicture) mb;
  		break;
  	}
  	}
  	return mp;
  	}

      //文字
      private String getHFMediaTxt(List<HFMediaBase> mediaBases){
      	String mText="";
          for(HFMediaBase mb: mediaBases){
            if(mb instanceof HFMediaTxt){
            	mText=((HFMediaTxt) mb).getContent();
                break;
            }
          }
          return mText;
      }
      //超级链接
      private HFMediaUrl getMediaUrl(List<HFMediaBase> mediaBases){
      	HFMediaUrl mu=null;
          for(HFMediaBase mb: mediaBases){
            if(mb instanceof HFMediaUrl){
            	mu=(HFMediaUrl) mb;
                break;
            }
          }
          return mu;
      }
      //视频
      private HFMediaVideoUrl getMediaVideo(List<HFMediaBase> mediaBases){
      	HFMediaVideoUrl mu=null;
          for(HFMediaBase mb: mediaBases){
            if(mb instanceof HFMediaVideoUrl){
            	mu=(HFMediaVideoUrl) mb;
                break;
            }
          }
          return mu;
      }
}
