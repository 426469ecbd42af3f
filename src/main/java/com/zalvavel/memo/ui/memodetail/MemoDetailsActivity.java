/*
 * Shows one memo in full: its text, picture, link and video parts, the author header, the huan and
 * fou buttons with avatar rows, and a paged list of comments. onCreate reads the memo from the
 * "memo" extra and builds a header view from its media parts. It attaches that header to the
 * XListView, then requests the huan/fou lists and the first ten comments; the callbacks fill the
 * avatar rows and create the comment adapter. The memo object is shared state: huan, fou and
 * comment actions change its counts and click state in place, and the back button returns it as
 * the result. The loaded comments are also kept in the MyMemos singleton, which onLoadMore appends
 * to and uses as its paging offset.
 */
package com.zalvavel.memo.ui.memodetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.model.enumtype.HFActivityPassValue;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFMediaUrl;
import com.zalvavel.memo.model.media.HFMediaVideoUrl;
import com.zalvavel.memo.model.result.HFResultCommentList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.HFCommentAdapter;
import com.zalvavel.memo.ui.adapter.HFListAdapter;
import com.zalvavel.memo.ui.adapter.MemoDetailAdapter;
import com.zalvavel.memo.ui.comment.CreateCommitActivity;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.customview.DialogComment;
import com.zalvavel.memo.ui.customview.DialogShare;
import com.zalvavel.memo.ui.customview.DialogViewInMemoDetails;
import com.zalvavel.memo.ui.customview.xlist.XListView;
import com.zalvavel.memo.ui.customview.xlist.XListView.IXListViewListener;
import com.zalvavel.memo.ui.main.HFListActivity;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.main.ReadLinkActivity;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements IXListViewListener so the list's pull-up gesture calls onLoadMore; pull-down refresh
 * is switched off in onCreate, which is why onRefresh has an empty body.
 */
public class MemoDetailsActivity  extends StatActivity implements IXListViewListener {

	private Bitmap bitmap;
	private ImageButton imgBtnHuan, imgBtnFou;
	private RelativeLayout rlHuanButton, rlFouButton;
	private LinearLayout llHeader;
	private ImageView ivBtnMore;
	private CustomProgress cp;
	/**
	 * The memo on screen, taken from the launching intent. Its counts and click state are changed
	 * in place by the huan, fou and comment handlers, and it is passed on to the list, profile and
	 * comment screens and back to the caller.
	 */
	HFTimeLineItemSuperMemo superMemo;
	ListView listview;
	int currentType = LoadMemoDetailsEnumStyle.LoadMemoDetailsEnumStyle_NONE;
	HFCommentAdapter hfCommentAdapter;
	/**
	 * Paging window used only by InitComment, which therefore always reloads from the first
	 * comment; onLoadMore computes its own offset instead of using these fields.
	 */
	int startIndex=0;
	int count=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_memo_details);
		
		MemoApplication.addActivity(this);
		// This loading dialog stays up until the first comment request answers, whether it
		// succeeds or fails.
		cp = CustomProgress.show(this, "正在加载数据", false, null);
		
		// 获取列表选中项
		Intent intent = this.getIntent();
		// Every later step dereferences superMemo, so the launching intent must carry a memo under
		// the "memo" key.
		superMemo = (HFTimeLineItemSuperMemo) intent.getSerializableExtra("memo");
		//analytics
		StatService.onEventDuration(this, "OPEN_MEMO", "memo_id:"+superMemo.getGroupId(), 0);
		ImageButton imageButton = (ImageButton) findViewById(R.id.btn_ret);
		// Back returns RESULT_OK with the possibly changed memo under "SuperMemo", so the caller
		// receives the updated counts and huan/fou state.
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentBack = new Intent(); 
		        Bundle bundleBack = new Bundle();  
		        bundleBack.putSerializable("SuperMemo", superMemo); 
		        intentBack.putExtras(bundleBack); 
		        MemoDetailsActivity.this.setResult(RESULT_OK, intentBack);
				MemoDetailsActivity.this.finish();
			}
		});
		TextView tvperson = (TextView) findViewById(R.id.tvPerson);
		TextView tvShare = (TextView) findViewById(R.id.tv_share);
		tvperson.setText("纸条详情");
		tvShare.setText("分享");
		tvShare.setTextColor(getResources().getColor(R.color.purple724193));
		tvShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no picture in the memo the share dialog opens without an image. Otherwise
				// the first picture is loaded first, and the dialog opens with the bitmap on
				// success or with null on failure, so sharing still proceeds when the load fails.
				if(firstImgurl.equals("")) {
					DialogShare.Creat(MemoDetailsActivity.this, MemoDetailsActivity.this.getWindowManager(), superMemo, null);
				}else {
					ImageLoader.getInstance().loadImage(firstImgurl, new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							DialogShare.Creat(MemoDetailsActivity.this, MemoDetailsActivity.this.getWindowManager(), superMemo, null);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							DialogShare.Creat(MemoDetailsActivity.this, MemoDetailsActivity.this.getWindowManager(), superMemo, loadedImage);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}
			}
		});
		
		LinearLayout btnEdit = (LinearLayout)findViewById(R.id.btn_Edit);
		LinearLayout btnComment = (LinearLayout) findViewById(R.id.btn_Comment);
		// The edit entry is hidden on this screen; only commenting is offered.
		btnEdit.setVisibility(View.GONE);
		btnComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemoDetailsActivity.this, CreateCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memo", superMemo);
				intent.putExtras(bundle);
				intent.putExtra("activity", "list");
				// The request code lets onActivityResult recognise a returning comment screen and
				// reload the comments.
				MemoDetailsActivity.this.startActivityForResult(intent, HFActivityPassValue.MEMODETAILS_FROM_CREATECOMMENT);
			}
		});
		
		xlvAllList = new XListView(this, 0);
		xlvAllList = (XListView) findViewById(R.id.xlv_threeLists);
		// Pull-up paging is on and pull-down refresh is off, so the list drives only onLoadMore.
		xlvAllList.setXListViewListener(this);
		xlvAllList.setPullLoadEnable(true);
		xlvAllList.setPullRefreshEnable(false);
		
		// init listview header view
		llHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.memo_detail_list_header, null);
		llComment = (LinearLayout)llHeader.findViewById(R.id.ll_commentList);
		LinearLayout llMemoContent = (LinearLayout) llHeader.findViewById(R.id.llMemocontent);
		
		List<HFMediaBase> list = superMemo.getMediaBaseList();
		DisplayImageOptions uilOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_memo)
				.cacheOnDisk(true).build();
		// Each media part becomes one child view of llMemoContent, in list order; parts of any
		// other type add nothing.
		for(HFMediaBase hfMediaBase:list){
			 if(hfMediaBase instanceof HFMediaTxt){
				 TextView textView=new TextView(this);
				 textView.setText(((HFMediaTxt) hfMediaBase).getContent());
				 textView.setPadding(30, 30, 30, 30);
				 textView.setLineSpacing(1.5f, 1.5f);
				 textView.setTextColor(Color.parseColor("#333333"));
				 llMemoContent.addView(textView);
			 }else if(hfMediaBase instanceof HFMediaPicture){
	    		LayoutInflater inflater = getLayoutInflater();
				RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.picture_edittext, null);
				ImageButton imageDelButton = (ImageButton) rl.findViewById(R.id.iv_pdelete);
				imageDelButton.setVisibility(View.INVISIBLE);
				ImageView imageView = (ImageView) rl.findViewById(R.id.iv_maddimg);
				EditText editText = (EditText) rl.findViewById(R.id.etWord);
				editText.setVisibility(View.GONE);
				//计算图片的显示大小
				int realHeight = ((HFMediaPicture)hfMediaBase).getHeight();
				int realWidth = ((HFMediaPicture)hfMediaBase).getWidth();
				int  showWidth=imageView.getWidth();
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int windowWidth = metric.widthPixels;  // 屏幕宽度（像素）
				int windowHeight = metric.heightPixels;  // 屏幕高度（像素）
				BigDecimal bdWindowWidth = new BigDecimal(windowWidth);
				BigDecimal bdImgWidth=HFCommon.bdMemoRatio.multiply(bdWindowWidth);

				// The height is scaled by the same factor as the width. For example, a 1000x500
				// picture with a target width of 900 gives 500*900/1000 = 450. The division is
				// done in float, so a width of 0 gives an infinite quotient that the int cast
				// turns into Integer.MAX_VALUE.
				int imgHeight=(int)( realHeight*((float)bdImgWidth.intValue())/realWidth);//按比例缩放图片高度
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = imgHeight;
				imageView.setLayoutParams(lp);
				String picMediauid = ((HFMediaPicture) hfMediaBase).getmMediaUID();
				String imgURL = HFCommon.GetInit().GetImageUrlByMediaUid(picMediauid, 0);
				// Only the first picture's URL is kept; the share button uses it as the share
				// image.
				if(firstImgurl.equals("")) {
					firstImgurl = imgURL;
				}
				ImageLoader.getInstance().displayImage(imgURL, imageView, uilOptions);
				llMemoContent.addView(rl);
				
			 }else if(hfMediaBase instanceof HFMediaUrl){
				LayoutInflater inflater = getLayoutInflater();
				LinearLayout rl = (LinearLayout) inflater.inflate(R.layout.add_link, null);
				TextView tvLinkUrl = (TextView) rl.findViewById(R.id.tvLinkUrl);
				EditText editText = (EditText) rl.findViewById(R.id.etUnderLink);
				editText.setVisibility(View.GONE);
				// Made final so the click listener below can capture it and open it in
				// ReadLinkActivity.
				final String url = ((HFMediaUrl) hfMediaBase).getUrl();
				tvLinkUrl.setText(((HFMediaUrl) hfMediaBase).getUrl());
				TextView tvLinkTitle = (TextView) rl.findViewById(R.id.tvLinkTitle);
				// The description is optional; without one, the title view keeps whatever the
				// layout gives it.
				if(((HFMediaUrl) hfMediaBase).getDescription() != null) {
					tvLinkTitle.setText(((HFMediaUrl) hfMediaBase).getDescription());
				}
				llMemoContent.addView(rl);
				rl.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MemoDetailsActivity.this, ReadLinkActivity.class);
						intent.putExtra("link", url);
						MemoDetailsActivity.this.startActivity(intent);
					}
				});
				
			 }else if(hfMediaBase instanceof HFMediaVideoUrl){
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.add_video, null);
				LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_addVideo);
				EditText editText = (EditText) linearLayout.findViewById(R.id.etBelowVideo);
				editText.setVisibility(View.GONE);
				// Each video part overwrites wv, so wv ends up holding the WebView of the last
				// video part, or stays null when there is none.
				wv = (WebView) linearLayout.findViewById(R.id.wv_video);
				// JavaScript, plugins and script-opened windows are enabled so embedded players
				// can run, while file access is turned off; the wide viewport and overview mode
				// fit the page to the view's width.
				wv.getSettings().setJavaScriptEnabled(true);
				wv.getSettings().setPluginState(WebSettings.PluginState.ON);
				wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				wv.getSettings().setAllowFileAccess(false);
				wv.getSettings().setDefaultTextEncodingName("UTF-8");
				wv.getSettings().setLoadWithOverviewMode(true);
				wv.getSettings().setUseWideViewPort(true);
				wv.setVisibility(View.VISIBLE);
				wv.setWebChromeClient(new WebChromeClient());
				wv.loadUrl(((HFMediaVideoUrl) hfMediaBase).getVideoUrl());
				
				llMemoContent.addView(linearLayout);
				
			}
		}
				// Must run after llHeader is inflated, because the huan and fou buttons are looked
				// up inside it.
				loadHuanFouButton();
				tvNumbers = (TextView)llHeader.findViewById(R.id.tvNumbers);
				tvNumbers.setText(superMemo.getHuanCount()+"欢  "+superMemo.getFouCount()+"否  "+superMemo.getCommentCount()+"评论");
				// This second setText replaces the first, so only the comment count is displayed.
				tvNumbers.setText("评论的人："+superMemo.getCommentCount());

				CircleImageView civ = (CircleImageView) llHeader.findViewById(R.id.miv_headimg);
				ivBtnMore = (ImageView) llHeader.findViewById(R.id.iv_homeDelete);
				ivBtnMore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog receives commentListener, so deleting the memo or a comment
						// from it comes back into this activity.
						DialogViewInMemoDetails dialogViewInMemoDetails = new DialogViewInMemoDetails(MemoDetailsActivity.this,superMemo,commentListener);
						dialogViewInMemoDetails.show();
					}
				});
				civ.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MemoDetailsActivity.this, PersonalCenterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("memo", superMemo);
						intent.putExtras(bundle);
						MemoDetailsActivity.this.startActivity(intent);
					}
				});
				
				TextView tvName = (TextView)llHeader.findViewById(R.id.tvName);
				TextView tvTitle = (TextView)llHeader.findViewById(R.id.tv_title);
				TextView tvtime = (TextView)llHeader.findViewById(R.id.tvTimeAndWeather);
				ImageView ivWeather = (ImageView)llHeader.findViewById(R.id.iv_weatherShow);
				ImageView ivMood = (ImageView)llHeader.findViewById(R.id.iv_moodShow);
				// 加载头像
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(superMemo.getCreatorHeadImgUrl(), civ, uilOptions);
				tvName.setText(superMemo.getCreatorNickName());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Formats the add time to minute precision in the device's default time zone.
				String date = sdf.format(superMemo.getAddTime());

				tvtime.setText(date);
				// A title that is empty after trimming hides the title view instead of showing
				// blank space.
				if(superMemo.getTitle().trim().length()!=0){
				tvTitle.setText(superMemo.getTitle());
				}else{
					tvTitle.setVisibility(View.GONE);
				}
				
//------------------------------------------------欢否人头像-------------------------------------				
				llHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Added as a non-selectable header before any adapter is set, so it stays above
				// all comment rows and cannot be clicked as an item.
				xlvAllList.addHeaderView(llHeader, null, false);
				// These rows are found through the activity's own view tree, not inside llHeader.
				rlFouView = (RelativeLayout)findViewById(R.id.fperson);
				rlHuanView = (RelativeLayout)findViewById(R.id.hperson);
				
				tvFouCount = (TextView)rlFouView.findViewById(R.id.tv_hfnum);
				tvHuanCount = (TextView)rlHuanView.findViewById(R.id.tv_hfnum);

				huanHeadImgs = (ViewGroup) rlHuanView.findViewById(R.id.headimg_group);
				fouHeadImgs = (ViewGroup) rlFouView.findViewById(R.id.headimg_group);
				// Tapping either avatar row opens the full list of people for that choice.
				rlHuanView.setOnClickListener(ClickHuanerView);
				rlFouView.setOnClickListener(ClickFouerView);
				
				// Must come after the count views and avatar groups above are assigned, since
				// loadHFInfo and its callback write into them.
				loadHFInfo();
				
//------------------------------------------------加入评论的listview---------------------------------				
				MyData.GetInit().getCommentList(0, 10, superMemo.getGroupUID(), new ResponseCallBack(){
					public void GetCommentListHandler(com.zalvavel.memo.model.result.HFResultMsg msg, com.zalvavel.memo.model.result.HFResultCommentList resultCommentList) {
						super.GetCommentListHandler(msg, resultCommentList);
						if(msg.GetSucceeded()){
							// Caches the first page in the MyMemos singleton; onLoadMore reads its
							// size as the next offset.
							MyMemos.GetInit().setCommentList(resultCommentList.getHfCommentList());
							ArrayList<Object> list = new ArrayList<Object>();
							list.addAll(resultCommentList.getHfCommentList());
							memoDetailAdapter = new MemoDetailAdapter(MemoDetailsActivity.this, list);
							xlvAllList.setAdapter(memoDetailAdapter);
						}else{
							ArrayList<Object> list = new ArrayList<Object>();
							memoDetailAdapter = new MemoDetailAdapter(MemoDetailsActivity.this, list);
							xlvAllList.setAdapter(memoDetailAdapter);
						}
						cp.dismiss();
					}
				});
				xlvAllList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The list position counts header rows as well as comments, and
						// subtracting 2 maps the tapped row to its index in the adapter's list.
						HFComment hfComment=(HFComment)memoDetailAdapter.getList().get(position-2); 
						
						// Copies the tapped comment into a new one whose parent ID is the tapped
						// comment's own ID, making it the target of a reply.
						HFComment mComment = new HFComment();
						mComment.SetMemoID(hfComment.GetMemoID());
						mComment.SetContent(hfComment.GetContent());
						mComment.SetCommentID(hfComment.GetCommentID());
						mComment.SetUserNickname(hfComment.GetUserNickname());
						mComment.SetUserUID(hfComment.GetUserUID());
						mComment.SetParentCommentID(hfComment.GetCommentID());
						DialogComment dialogComment=new DialogComment(MemoDetailsActivity.this, mComment,commentListener);
					}
				});
	}
	
	/**
	 * Reloads the comment list from the first page after a comment is added or deleted. The cached
	 * MyMemos list is replaced, which also resets onLoadMore's offset to the size of this page. It
	 * must not run before onCreate's first comment callback has created memoDetailAdapter.
	 */
	public void InitComment(){
		MyData.GetInit().getCommentList(startIndex, count, superMemo.getGroupUID(), new ResponseCallBack(){
			public void GetCommentListHandler(com.zalvavel.memo.model.result.HFResultMsg msg, HFResultCommentList resultCommentList) {
				super.GetCommentListHandler(msg, resultCommentList);
				if(msg.GetSucceeded()){
					MyMemos.GetInit().setCommentList(resultCommentList.getHfCommentList());
					ArrayList<Object> list = new ArrayList<Object>();
					list.addAll(resultCommentList.getHfCommentList());
					memoDetailAdapter.setList(list);
					memoDetailAdapter.notifyDataSetChanged();
				}else {
					ArrayList<Object> items = new ArrayList<Object>();
					memoDetailAdapter.setList(items);
					memoDetailAdapter.notifyDataSetChanged();
				}
			}
		});
		// Re-registers the row click listener; this version also shows the reply dialog it builds.
		xlvAllList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HFComment hfComment=(HFComment)memoDetailAdapter.getList().get(position-2); 

				HFComment mComment = new HFComment();
				mComment.SetMemoID(hfComment.GetMemoID());
				mComment.SetContent(hfComment.GetContent());
				mComment.SetCommentID(hfComment.GetCommentID());
				mComment.SetUserNickname(hfComment.GetUserNickname());
				mComment.SetUserUID(hfComment.GetUserUID());
				mComment.SetParentCommentID(hfComment.GetCommentID());
				
				DialogComment dialogComment=new DialogComment(MemoDetailsActivity.this, mComment,commentListener);
				dialogComment.show();
			}
		});

	}
	//读取button
	private void loadHuanFouButton()
	{
		
		// Reflects the stored click state: 2 means the user already chose fou and 1 means huan. In
		// either case the other button and its container are hidden, the chosen one shows its
		// "already" image, and both stop taking clicks. Any other value leaves both buttons
		// active.
		imgBtnHuan = (ImageButton)llHeader.findViewById(R.id.ibHuan);
		imgBtnFou = (ImageButton)llHeader.findViewById(R.id.ibFou);
		rlHuanButton=(RelativeLayout)llHeader.findViewById(R.id.rlHuanButton);
		rlFouButton=(RelativeLayout)llHeader.findViewById(R.id.rlFouButton);
		
		imgBtnHuan.setOnClickListener(ClickHuan);
		imgBtnFou.setOnClickListener(ClickFou);

			//判断个人是否点击过
			if(superMemo.getClickHuanOrFou()==2){
				rlHuanButton.setVisibility(View.GONE);
				imgBtnHuan.setVisibility(View.GONE);
				imgBtnFou.setBackgroundResource(R.drawable.already_fou);
				imgBtnHuan.setClickable(false);
				imgBtnFou.setClickable(false);
			}else if(superMemo.getClickHuanOrFou()==1){
				rlFouButton.setVisibility(View.GONE);
				imgBtnFou.setVisibility(View.GONE);
				imgBtnHuan.setBackgroundResource(R.drawable.already_huan);
				imgBtnHuan.setClickable(false);
				imgBtnFou.setClickable(false);
			}
	}
	/**
	 * Avatar options cache in memory and on disk and decode as RGB_565, which uses two bytes per
	 * pixel instead of four.
	 */
	private DisplayImageOptions GetImgOptions() {
		return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
				.cacheOnDisk(true)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .build();
	}
	/**
	 * The row is hidden first and shown again only for a positive count, so a count of 0 always
	 * leaves it hidden.
	 */
	protected void SetHuanerCount(){
		rlHuanView.setVisibility(View.GONE);
		if(superMemo!=null && superMemo.getHuanCount()>0){
			String huanCount="已欢的人："+String.valueOf(superMemo.getHuanCount());
			tvHuanCount.setText(huanCount);
			rlHuanView.setVisibility(View.VISIBLE);
		}
	}
	protected void SetFouerCount(){
		rlFouView.setVisibility(View.GONE);
		if(superMemo!=null && superMemo.getFouCount()>0){
			String fouCount="已否的人："+String.valueOf(superMemo.getFouCount());
			tvFouCount.setText(fouCount);
			rlFouView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * An empty list only hides the avatar group. Otherwise the old avatars are removed first, so
	 * redrawing after a click does not duplicate them. SetHuanerCount then runs last and may hide
	 * the row again when the count is 0.
	 */
	protected void AddHuanerHeadImage2View(HFHuanAndFouList peopleList){
		if (peopleList.getHuanAndFouList().size()<=0){
			huanHeadImgs.setVisibility(View.GONE);
		}else{
			huanHeadImgs.removeAllViews();
			huanHeadImgs.setVisibility(View.VISIBLE);
			rlHuanView.setVisibility(View.VISIBLE);
			LoadHeaderImage(huanHeadImgs,peopleList,true);
			SetHuanerCount();
		}
	}
	protected void AddFouerHeadImage2View(HFHuanAndFouList peopleList){
		if (peopleList.getHuanAndFouList().size()<=0){
			fouHeadImgs.setVisibility(View.GONE);
		}else{
			fouHeadImgs.removeAllViews();
			fouHeadImgs.setVisibility(View.VISIBLE);
			rlFouView.setVisibility(View.VISIBLE);
			LoadHeaderImage(fouHeadImgs,peopleList,false);
			SetFouerCount();
		}
	}	
	/**
	 * Returns the screen width in pixels minus 40 for side margins; the height is read but not
	 * used.
	 */
	private int GetWindowViewWidth(){	//获得屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int windowWidth = metric.widthPixels;  // 屏幕宽度（像素）
		int windowHeight = metric.heightPixels;  // 屏幕高度（像素）
		windowWidth=windowWidth-40;//计算后实际宽度
		
		return windowWidth;
	}
	
	/**
	 * At most this many avatars are drawn per row; any more are shown as one "more" image.
	 */
	int maxShowPeoplesCount = 7;
	private void LoadHeaderImage(ViewGroup vgAddImages,HFHuanAndFouList peopleList,boolean isHuan){
		// Eight equal slots (seven avatars plus the "more" slot) share the width after seven 16px
		// right margins. For a 1080px screen: 1080-40-60-20 = 960, and (960-112)/8 = 106px per
		// avatar.
		int viewWidth=this.GetWindowViewWidth() - 60 - 20;
		int cirRadiud=(viewWidth-112)/8;//（宽度-margin*7）/8
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cirRadiud, cirRadiud);
		// One LayoutParams object is shared by every avatar in the row, so all of them get the
		// same size and margin.
		for(int i=0;i<maxShowPeoplesCount && i<peopleList.getHuanAndFouList().size();i++){
			CircleImageView imageView = new CircleImageView(this);
			String headImgUrl=peopleList.getHuanAndFouList().get(i).GetHeadImgUrl(132);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(headImgUrl, imageView,GetImgOptions());
			lp.setMargins(0, 0, 16, 0);//设置右边距
			imageView.setLayoutParams(lp);
			imageView.setBorderColor(R.drawable.textGray);
			imageView.setBorderWidth(1);
			imageView.setLayoutParams(lp);
			vgAddImages.addView(imageView);
		}
		// && binds tighter than ||, so this reads as (huan row and more than 7 huans) or (fou row
		// and more than 7 fous), and then appends the "more" image.
		if(isHuan && superMemo.getHuanCount()>maxShowPeoplesCount || !isHuan && superMemo.getFouCount()>maxShowPeoplesCount){
			CircleImageView imageView = new CircleImageView(this);
			imageView.setLayoutParams(lp);
			imageView.setImageResource(R.drawable.more_headimg);
			imageView.setBorderColor(R.drawable.textGray);
			imageView.setBorderWidth(1);
			vgAddImages.addView(imageView);
		}
	}
	
	/**
	 * Sends choice 1 (huan). Only on success does it lock both buttons, hide fou, prepend the
	 * current user to the huan list, raise the count and redraw the row. It also stores 1 so the
	 * returned memo carries the choice. On failure the screen does not change.
	 */
	protected OnClickListener ClickHuan=new OnClickListener(){
		//点击欢按钮
		@Override
		public void onClick(View v) {
			MyData.GetInit().clickHuanAndFou(superMemo.getGroupUID(), 1, new ResponseCallBack(){
				public void clickHuanAndFou(com.zalvavel.memo.model.result.HFResultMsg msg) {
					super.clickHuanAndFou(msg);
					if(msg.GetSucceeded()){
						rlFouButton.setVisibility(View.GONE);
						imgBtnFou.setVisibility(View.GONE);
						imgBtnHuan.setClickable(false);
						imgBtnFou.setClickable(false);
						//点击赞过之后，按钮变色
						imgBtnHuan.setBackgroundResource(R.drawable.already_huan);
						HFHuaner huaner = new HFHuaner(HFMyDataInLocal.GetInit().GetUserInfo());
						// Prepending puts the user's own avatar first, inside the seven that are
						// drawn.
						memo_huanlist.getHuanAndFouList().add(0, huaner);
						superMemo.setHuanCount(superMemo.getHuanCount()+1);
						AddHuanerHeadImage2View(memo_huanlist);
						superMemo.setClickHuanOrFou(1);
						Toast.makeText(MemoDetailsActivity.this, "已点欢", Toast.LENGTH_SHORT).show();
					}
				}
			});
			}
	};
	
	/**
	 * Mirror of ClickHuan with choice 2 (fou): on success it hides huan, adds the user to the fou
	 * list, raises the fou count and stores 2.
	 */
	protected OnClickListener ClickFou=new  OnClickListener() {
		@Override
		public void onClick(View v) {
			MyData.GetInit().clickHuanAndFou(superMemo.getGroupUID(), 2, new ResponseCallBack(){
				public void clickHuanAndFou(com.zalvavel.memo.model.result.HFResultMsg msg) {
					super.clickHuanAndFou(msg);
					if(msg.GetSucceeded()){
						rlHuanButton.setVisibility(View.GONE);
						imgBtnHuan.setVisibility(View.GONE);
						imgBtnHuan.setClickable(false);
						imgBtnFou.setClickable(false);
						//点击赞过之后，按钮变色
						imgBtnFou.setBackgroundResource(R.drawable.already_fou);
						HFHuaner huaner = new HFHuaner(HFMyDataInLocal.GetInit().GetUserInfo());
						memo_fouList.getHuanAndFouList().add(0, huaner);
						superMemo.setFouCount(superMemo.getFouCount()+1);
						AddFouerHeadImage2View(memo_fouList);
						superMemo.setClickHuanOrFou(2);
						Toast.makeText(MemoDetailsActivity.this, "已点否", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	};
	HFListAdapter hfHuanAndFouAdapter;
	/**
	 * Both lists start empty so that a successful click has a list to prepend to before
	 * loadHFInfo's answer replaces them.
	 */
	HFHuanAndFouList memo_huanlist = new HFHuanAndFouList(new JSONArray()), memo_fouList = new HFHuanAndFouList(new JSONArray());
	
	/**
	 * The count rows are shown at once from the memo, and the avatar rows only after the server
	 * answers. The request asks for up to count (10) people per list, of which LoadHeaderImage
	 * draws seven. A failed request leaves the rows as the counts set them.
	 */
	protected void loadHFInfo(){
		if(superMemo!=null){
			SetHuanerCount();
			SetFouerCount();
			MyData.GetInit().getHuanAndFouList(0, count, superMemo.getGroupUID(), new ResponseCallBack(){
				public void getHuanAndFouList(com.zalvavel.memo.model.result.HFResultMsg msg, HFHuanAndFouList huanlist,HFHuanAndFouList fouList) {
					super.getHuanAndFouList(msg, huanlist, fouList);
					if(msg.GetSucceeded()){
						memo_huanlist = huanlist;
						memo_fouList = fouList;
						AddHuanerHeadImage2View(huanlist);
						AddFouerHeadImage2View(fouList);
					}
				}
			});
		}
	}
	
	//进入欢列表
	protected View.OnClickListener ClickHuanerView = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// HFListActivity learns which list to show from HuanFouType: 2 here for huan, 3 in
			// ClickFouerView for fou.
			Intent intent = new Intent(MemoDetailsActivity.this, HFListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("HuanFouType", 2);
			bundle.putSerializable("SuperMemo", superMemo);
			intent.putExtras(bundle);
			MemoDetailsActivity.this.startActivity(intent);
		}
	};
	
	//进入否列表
	protected View.OnClickListener ClickFouerView = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MemoDetailsActivity.this, HFListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("HuanFouType", 3);
			bundle.putSerializable("SuperMemo", superMemo);
			intent.putExtras(bundle);
			MemoDetailsActivity.this.startActivity(intent);
		}
	};

	/**
	 * Kept so onResume and onPause can forward the lifecycle to the video view.
	 */
	WebView wv;

	/**
	 * Stays empty until a picture part is rendered; the share button treats empty as "no image".
	 */
	private String firstImgurl = "";

	protected TextView tvFouCount, tvHuanCount;
	TextView tvNumbers;
	protected ViewGroup huanHeadImgs, fouHeadImgs;
	protected RelativeLayout rlFouView, rlHuanView;
    LinearLayout llFou,llHuan,llComment;
    XListView xlvAllList;
    MemoDetailAdapter memoDetailAdapter;
    
	/**
	 * Empty because pull-down refresh is disabled in onCreate.
	 */
	@Override
	public void onRefresh() {}
	
	@Override
	public void onLoadMore() {
		// The offset is the number of comments already cached. For example, after a first page of
		// 10 the next request asks for comments 10 to 19. The local startIndex and count hide the
		// fields of the same name.
		int startIndex=MyMemos.GetInit().getCommentList().size();
		int count=10;
		MyData.GetInit().getCommentList(startIndex, count, superMemo.getGroupUID(), new ResponseCallBack(){
			public void GetCommentListHandler(com.zalvavel.memo.model.result.HFResultMsg msg, HFResultCommentList resultCommentList) {
				super.GetCommentListHandler(msg, resultCommentList);
				if(msg.GetSucceeded()){
					// New comments are appended to the shared cache, and the adapter gets a fresh
					// copy of the whole list.
					MyMemos.GetInit().getCommentList().addAll(resultCommentList.getHfCommentList());
					//已经正常先更新了数组中的元素
					ArrayList<Object> list = new ArrayList<Object>();
					list.addAll(MyMemos.GetInit().getCommentList());
					memoDetailAdapter.setList(list);
					memoDetailAdapter.notifyDataSetChanged();
					xlvAllList.stopLoadMore();
				}else{
					// stopLoadMore runs on failure too, so the footer always leaves its loading
					// state.
					xlvAllList.stopLoadMore();
				}
			}
		});
	}
	
	/**
	 * Handles actions from the more and reply dialogs. Deleting the memo opens MainActivity with
	 * isDelete set and closes this screen. Deleting a comment reloads the first page and lowers
	 * the shown count by one.
	 */
	private CommentListener commentListener=new CommentListener() {
		
		@Override
		public void deleteSuperMemo() {
			Intent intentBack = new Intent(getApplicationContext(), MainActivity.class); 
	        Bundle bundleBack = new Bundle(); 
			bundleBack.putBoolean("isDelete", true);
	        intentBack.putExtras(bundleBack);
	        MemoDetailsActivity.this.startActivity(intentBack); 
			MemoDetailsActivity.this.finish();
		}
		
		@Override
		public void deleteComment() {
			currentType = LoadMemoDetailsEnumStyle.LoadMemoDetailsEnumStyle_COMMENTOPERATE;
			InitComment();
			superMemo.setCommentCount(superMemo.getCommentCount()-1);
			tvNumbers.setText("评论的人："+superMemo.getCommentCount());
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen changes nothing here.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == HFActivityPassValue.MEMODETAILS_FROM_CREATECOMMENT) {
			currentType = LoadMemoDetailsEnumStyle.LoadMemoDetailsEnumStyle_COMMENTOPERATE;
			InitComment();
			// The count is raised locally by one rather than read back from the server, matching
			// the decrement in deleteComment.
			superMemo.setCommentCount(superMemo.getCommentCount()+1);
			tvNumbers.setText("评论的人："+superMemo.getCommentCount());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forwards the lifecycle to the video WebView, if a video part was built, so its playback
		// pauses and resumes with the activity.
		if(wv!=null)
		{
			wv.onResume(); 
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(wv!=null)
		{
			wv.onPause(); 
		}
	}
}
