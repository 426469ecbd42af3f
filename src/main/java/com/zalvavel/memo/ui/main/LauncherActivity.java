package com.zalvavel.memo.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.HFUpdateActionType;
import com.zalvavel.memo.model.result.HFResultCheckUpdate;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.ConformYesorNoDialog;
import com.zalvavel.memo.ui.sign.LoginActivity;

/**
 * Description:欢否的启动页面
 */
public class LauncherActivity extends StatActivity {

    /**
     * First screen of the app. It shows the guide once, checks for a mandatory update, and
     * otherwise goes to MainActivity or LoginActivity after one second.
     */
    SharedPreferences preferences;
    private boolean isFirstUse = false;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        BaiduStatics();
        preferences = getSharedPreferences("MemoUserPrefs", MODE_PRIVATE);
        // The key is absent on a fresh install, so it defaults to true.
        isFirstUse = preferences.getBoolean("isFirstUse", true);

        if (isFirstUse) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();

            // finish() does not stop this method, so the flag is still written. commit() writes
            // synchronously, so the guide shows only once.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstUse", false);
            editor.commit();

        } else {
            //检测是否有新版本
            MyData.GetInit().CheckUpdate(this,new ResponseCallBack(){

                @Override
                public void CheckUpdateHandler(HFResultMsg hfResultMsgMsg, final HFResultCheckUpdate hfResultCheckUpdate) {
                    super.CheckUpdateHandler(hfResultMsgMsg, hfResultCheckUpdate);
                    // On a mandatory update only the dialog is shown and no navigation is
                    // scheduled, so the app stays here until the user acts. A null result or any
                    // other action type continues normally.
                    if(hfResultCheckUpdate!=null&&hfResultCheckUpdate.GetUpdateActionType()== HFUpdateActionType.HFUpdateActionTypeMust)
                    {
                        //跳出用户是否要更新对话框

                        ConformYesorNoDialog  selItemDialog = ConformYesorNoDialog.Creat(LauncherActivity.this);
                        selItemDialog.Show("发现最新版，要更新么？\n"+hfResultCheckUpdate.GetDesc(),"更新提示","确定","取消",new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent("android.intent.action.VIEW", Uri.parse(hfResultCheckUpdate.GetAppUrl()));
                                // Tries the stock browser first. If that component does not
                                // resolve, clearing it lets the system choose any handler for
                                // ACTION_VIEW.
                                it.setClassName("com.android.browser",    "com.android.browser.BrowserActivity");
                                if (it.resolveActivityInfo(getPackageManager(), 0) == null) it.setComponent(null);
                                startActivity(it);
                            }
                        });
                    }
                    else
                    {
                        // 如果不是第一次, 延时1s后跳转
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Stored user info decides the target: present goes to
                                // MainActivity, absent goes to login.
                                HFUserInfo userInfo = HFMyDataInLocal.GetInit().GetUserInfo();
                                if (userInfo != null) {
                                    Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // 如果用户信息不存在跳转到登录页面
                                    Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }, 1000);
                    }

                }
            });

        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed navigation so it cannot start an activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }




    private void BaiduStatics() {
        //百度渠道LOG统计用的APPKEY
        String strAppKey = GetValueFromName("BaiduMobAd_STAT_ID");
        StatService.setAppKey(strAppKey);
        String strAppChannel = GetValueFromName("BaiduMobAd_CHANNEL");
        StatService.setAppChannel(this, strAppChannel, false);//渠道ID任意字符串
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(5);
        StatService
                .setSendLogStrategy(this,
                        SendStrategyEnum.APP_START, 1, false);
        StatService.setDebugOn(true);
    }

    private String GetValueFromName(String strKey) {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(strKey); // 读取key
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Returned when the package lookup fails.
        return "";
    }


}
