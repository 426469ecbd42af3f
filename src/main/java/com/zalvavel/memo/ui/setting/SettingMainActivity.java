/*
 * Settings home screen that shows the signed-in user's nickname and avatar from HFMyDataInLocal
 * and routes taps to other screens. The nickname screen is started for result with request code 1,
 * and onActivityResult reads back "nickName" and "headImgURL" to refresh the label and reload the
 * avatar. strUrl tracks the current avatar URL and is handed back to the caller under "headImgURL"
 * when the on-screen back button is tapped. The update check and logout go through MyData with
 * ResponseCallBack overrides. External pages open through LinkUrlinBrower.
 */
package com.zalvavel.memo.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFUpdateActionType;
import com.zalvavel.memo.model.result.HFResultCheckUpdate;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.ui.main.MemoMessageActivity;
import com.zalvavel.memo.ui.sign.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SettingMainActivity extends StatActivity{
	private TextView tvNickName;
    private TextView tvAbout;
    private TextView tvCheckedUpdate;
    private TextView tvTalkMe;
    private TextView tvQuit;
    private ImageButton bBack;
    private TextView tvMoney;
    private TextView tvMessage;
    
    private ImageView ibHeadImg;
    private TextView tvPerson;
    private RelativeLayout rlPersonalMsg;
    private RelativeLayout rlResponse;
    /**
     * Set in onCreate, replaced in onActivityResult, and read by BackListener, so it always holds
     * the most recent avatar URL this screen knows.
     */
    public String	strUrl;
    
    public SettingMainActivity()
    {
    }
    
    View.OnClickListener Go2MyPersonalMsg = new View.OnClickListener()
    {
    	@Override
        public void onClick(View v)
    	{
    		 Intent intent = new Intent(SettingMainActivity.this,PersonalReceiveMsgActivity.class);            
    	     startActivity(intent);
    	}
    };
    
    View.OnClickListener NicknameListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		 Intent intent = new Intent(SettingMainActivity.this,PersonSettingActivity.class);    
    		 Bundle bundle = new Bundle();
             
             // Passes the label's current text to the edit screen under the "nickName" key.
             bundle.putString("nickName", tvNickName.getText().toString()); //存入数据    
             intent.putExtras(bundle);  
    	     // Request code 1 must match the check in onActivityResult, or the returned nickname
    	     // and avatar are ignored.
    	     startActivityForResult(intent,1);
    	}
    };
    
    View.OnClickListener AboutListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		 Intent intent = new Intent(SettingMainActivity.this,AboutmeActivity.class);            
    	     startActivity(intent);
    	}
    };  
    
    View.OnClickListener GradeListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		LinkUrlinBrower("http://data.memoapp.example/App/Setting/rate");
    	}
    };
    
    View.OnClickListener CheckedUpdateListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		MyData.GetInit().CheckUpdate(SettingMainActivity.this, new ResponseCallBack(){

				@Override
				public void CheckUpdateHandler(HFResultMsg msg, final HFResultCheckUpdate checkUpdate) {
					super.CheckUpdateHandler(msg, checkUpdate);
					// Any action type other than HFUpdateActionTypeNo shows the prompt;
					// checkUpdate is final so the confirm listener can read its app URL.
					if (checkUpdate.GetUpdateActionType()!=HFUpdateActionType.HFUpdateActionTypeNo)
	    			{
	    				// 提示更新
	    				
	    				ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(SettingMainActivity.this);
	    				selItemDialog.Show("发现最新版，要更新么？\n"+checkUpdate.GetDesc(), "更新提示", "确定", "取消",
	    						new View.OnClickListener()
								{
							
									@Override
									public void onClick(View v)
									{
										LinkUrlinBrower(checkUpdate.GetAppUrl());
									}
								});
	    			}
					else
	    			{
	    				Toast.makeText(getBaseContext(), "您已经是最新版", Toast.LENGTH_SHORT).show();
	    			}
				}
    			
    		});
    	}
    };

    private void LinkUrlinBrower(String str_url)
    {
    	// Builds a view intent for the URL and first pins it to the stock browser.
    	Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(str_url)); 
    	it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
    	// A null result means that browser is not installed; clearing the component turns it back
    	// into an implicit ACTION_VIEW so the system picks a handler. For example, on a device
    	// without com.android.browser, any installed browser opens the page.
    	if (it.resolveActivityInfo(getPackageManager(), 0) == null) it.setComponent(null);
		startActivity(it);
    }
    
    View.OnClickListener TalkmeListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		Intent intent = new Intent(SettingMainActivity.this,TalkmeActivity.class);            
    	    startActivity(intent);
    	}
    };  
    
    View.OnClickListener QuitListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		ConformYesorNoDialog selItemDialog = ConformYesorNoDialog.Creat(SettingMainActivity.this);
			selItemDialog.Show("确认要退出登录吗？", "退出", "确定", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// 调用后台进行退出
					        MyData.GetInit().LogOut(new ResponseCallBack(){

								@Override
								public void LogOutHandler(HFResultMsg msg) {
									super.LogOutHandler(msg);
									// Local data is cleared inside the callback whatever msg
									// reports, so the user is signed out locally even if the
									// server call fails. The login screen is then started and this
									// screen finished.
									HFMyDataInLocal.GetInit().ClearData();
									
									Intent intent = new Intent(SettingMainActivity.this,LoginActivity.class);            
						    	    startActivity(intent);
						    	    finish();
						    			
								}
					        	
					        });
					        
					        
						}
					});
    		
    	}
    };  
    
    View.OnClickListener BackListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Returns RESULT_OK with the current avatar URL to the starting activity. The system
			// back key is not overridden, so it finishes with the default RESULT_CANCELED and no
			// URL.
			Intent intent = new Intent();  
            Bundle bundle = new Bundle();  
            bundle.putString("headImgURL", strUrl);  
            intent.putExtras(bundle);  
            setResult(RESULT_OK,intent);  
            finish(); 
		}
	};
	
	
    View.OnClickListener MessageListener = new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  				Intent intent = new Intent(SettingMainActivity.this, MemoMessageActivity.class);             
  			    startActivity(intent);
  			    
  		}
  	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		MemoApplication.addActivity(this);
		tvNickName = (TextView)findViewById(R.id.tvNickName);
		tvAbout = (TextView)findViewById(R.id.tvAbout);
		tvCheckedUpdate = (TextView)findViewById(R.id.tvCheckedUpdate);
		tvTalkMe = (TextView)findViewById(R.id.tvTalkMe);
		tvQuit = (TextView)findViewById(R.id.tvQuit);
		bBack = (ImageButton)findViewById(R.id.ibBack);
		tvPerson = (TextView) findViewById(R.id.tvPerson);	
		ibHeadImg = (ImageView) findViewById(R.id.ibHeadImg);
		
		rlPersonalMsg = (RelativeLayout) findViewById(R.id.rl_msg);
		rlPersonalMsg.setOnClickListener(Go2MyPersonalMsg);
		
		rlResponse = (RelativeLayout) findViewById(R.id.rl_response);
		// Both this row and tvTalkMe open TalkmeActivity.
		rlResponse.setOnClickListener(TalkmeListener);
		
		tvPerson.setText("我");
		// The URL is kept in strUrl as well as loaded, so a back press can return it even if the
		// user changes nothing.
		strUrl = HFMyDataInLocal.GetInit().GetUserInfo().GetHeadImgUrl(132);
		loadHeadImgFromNetwork(strUrl);
				
		
		tvNickName.setText(HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
		tvNickName.setOnClickListener(NicknameListener);
		tvAbout.setOnClickListener(AboutListener);
		tvCheckedUpdate.setOnClickListener(CheckedUpdateListener);
		tvTalkMe.setOnClickListener(TalkmeListener);
		tvQuit.setOnClickListener(QuitListener);
		bBack.setOnClickListener(BackListener);
		
		tvMoney = (TextView)findViewById(R.id.tvMoney);
		tvMoney.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMainActivity.this, PersonRewardActivity.class);             
 			    startActivity(intent);
				
			}});
	}

	private void loadHeadImgFromNetwork(String imageUrl)
	{
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. A 100×100 avatar takes
		// 20,000 bytes instead of 40,000, at the cost of alpha. Memory and disk caching let repeat
		// loads of the same URL skip the network.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// loadImage has no target view, so the listener sets the bitmap on ibHeadImg. A failed
		// load leaves the previous image in place.
		ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				ibHeadImg.setImageBitmap(loadedImage);
			}			
		});		
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	// The switch is on resultCode first. Only RESULT_OK with request code 1 updates the screen; a
	// cancel or any other result leaves the nickname and avatar unchanged.
	switch(resultCode)  
	{  
	case RESULT_CANCELED:  
	break;  
	case RESULT_OK:  
	if(requestCode==1)  
	{                                  
	    Bundle b=data.getExtras();                
	    String result = b.getString("nickName");         
	    // Overwriting strUrl means a later back press reports the new avatar URL to this screen's
	    // caller.
	    strUrl = b.getString("headImgURL");       
	    tvNickName.setText(result);
	    loadHeadImgFromNetwork(strUrl);
	}  
	break;  
	default:  
	break;  
	}  
	}  
}
