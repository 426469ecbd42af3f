package com.zalvavel.memo.ui.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.customview.CustomProgress;
import com.zalvavel.memo.ui.fragment.MemoFragment;
import com.zalvavel.memo.ui.fragment.MyMemoFragment;
import com.zalvavel.memo.ui.fragment.RecommendGroupFragment;
import com.zalvavel.memo.ui.fragment.RelationFragment;
import com.zalvavel.memo.ui.fragment.SettingFragment;
import com.zalvavel.memo.ui.group.GroupNameActivity;
import com.zalvavel.memo.ui.group.GroupSearchActivity;
import com.zalvavel.memo.util.DatabaseHelper;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Hosts the four bottom tabs and the recommend/circle switch above the relation tab. It also polls
 * the unread message count and registers the push alias.
 */
public class MainActivity extends StatActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getName();
	private MemoFragment memoFragment;

	private MyMemoFragment myMemoFragment; 

	private RelationFragment relationFragment; 

	private SettingFragment settingFragment; 

    private RecommendGroupFragment recommendGroupFragment;

	private View memoLayout;

	private View myMemoLayout; 

	private View relationLayout; 

	private View settingLayout; 

	private View addMemoLayout;
	private RelativeLayout rlRelationTitle;


	private ImageView ivMemo; 

	private ImageView ivMyMemo; 

	private ImageView ivRelation; 

	private ImageView ivSetting; 

	private TextView tvMemo;

	private TextView tvMyMemo;

	private TextView tvRelation;

	private TextView tvSetting;

    // 标题中的推荐与圈子切换按钮
    private TextView tvRecommend;
    private TextView tvCircle;

	private FragmentManager fragmentManager;


    private CustomProgress cp;

    //显示消息提醒数字
    BadgeView badge;
    private Handler handler;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null discards saved state, so the FragmentManager does not restore old
		// fragments. The fragment fields are null after recreation and hideFragments could not
		// hide restored copies, so they would stack on screen.
		super.onCreate(null);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
        // 初始化布局元素
        initViews();
		// Must be assigned before the onClick call below, which begins a transaction.
		fragmentManager = getFragmentManager();
		// 第一次启动时选中第0个tab
		onClick(memoLayout);

		// Replaces the listener set in initViews, so rl_add_memo never reaches onClick's switch.
		addMemoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						MemoCreateActivity.class);
				intent.putExtra("type", "write");
				startActivity(intent);

			}
		});




        // The first poll runs ten seconds after start, not immediately.
        cronJobGetMessageNum();

        //设置别名   保证APP自己发推送相关
        JPushInterface.setAlias(getBaseContext(), HFMyDataInLocal.GetInit().GetUserInfo().GetUID(), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> strings) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set alias successed";

                        break;
                    case 6002:
                        logs = "Failed to set alias due to timeout";

                        break;
                    default:
                        logs = "Failed to set alias, error code " + code;

                }
                Log.d(TAG, logs);
            }
        });
    }

    @Override
    public void onClick(View v) {
		// Every tap first hides all fragments added so far and then shows one. All of this happens
		// in a single transaction committed at the end.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (v.getId()) {
		case R.id.rl_memo:
			rlRelationTitle.setVisibility(View.GONE);
			tvMemo.setTextColor(Color.parseColor("#724193"));
			ivMemo.setImageResource(R.drawable.date_date_selected);
			ivMyMemo.setImageResource(R.drawable.date_mine);
			ivRelation.setImageResource(R.drawable.date_relation);
			ivSetting.setImageResource(R.drawable.date_setting);
			tvMyMemo.setTextColor(Color.parseColor("#7b777d"));
			tvRelation.setTextColor(Color.parseColor("#7b777d"));
			tvSetting.setTextColor(Color.parseColor("#7b777d"));
			// Each fragment is created and added on its first selection and only shown afterwards,
			// so it keeps its state across tab switches.
			if (memoFragment == null) {
				memoFragment = new MemoFragment();
				transaction.add(R.id.content, memoFragment);
			} else {
				transaction.show(memoFragment);
			}
			break;
		case R.id.rl_mymemo:
			rlRelationTitle.setVisibility(View.GONE);
			ivMyMemo.setImageResource(R.drawable.mine_mine_selected);
			ivMemo.setImageResource(R.drawable.mine_calendar);
			ivRelation.setImageResource(R.drawable.date_relation);
			ivSetting.setImageResource(R.drawable.date_setting);
			tvMemo.setTextColor(Color.parseColor("#7b777d"));
			tvMyMemo.setTextColor(Color.parseColor("#724193"));
			tvRelation.setTextColor(Color.parseColor("#7b777d"));
			tvSetting.setTextColor(Color.parseColor("#7b777d"));
			if (myMemoFragment == null) {
				myMemoFragment = new MyMemoFragment();
				transaction.add(R.id.content, myMemoFragment);
			} else {
				transaction.show(myMemoFragment);
			}
			break;
		case R.id.rl_relation:
			rlRelationTitle.setVisibility(View.VISIBLE);
			ivMyMemo.setImageResource(R.drawable.date_mine);
			ivMemo.setImageResource(R.drawable.mine_calendar);
			ivRelation.setImageResource(R.drawable.relation_relation_selected);
			ivSetting.setImageResource(R.drawable.date_setting);
			tvMemo.setTextColor(Color.parseColor("#7b777d"));
			tvMyMemo.setTextColor(Color.parseColor("#7b777d"));
			tvRelation.setTextColor(Color.parseColor("#724193"));
			tvSetting.setTextColor(Color.parseColor("#7b777d"));
			if(relationFragment==null){
				relationFragment = new RelationFragment();
				transaction.add(R.id.content, relationFragment);
			}else{
				transaction.show(relationFragment);
			}
			break;
		case R.id.rl_setting:
			rlRelationTitle.setVisibility(View.GONE);
			ivMyMemo.setImageResource(R.drawable.date_mine);
			ivMemo.setImageResource(R.drawable.mine_calendar);
			ivRelation.setImageResource(R.drawable.date_relation);
			ivSetting.setImageResource(R.drawable.setting_setting_selected);
			tvMemo.setTextColor(Color.parseColor("#7b777d"));
			tvMyMemo.setTextColor(Color.parseColor("#7b777d"));
			tvRelation.setTextColor(Color.parseColor("#7b777d"));
			tvSetting.setTextColor(Color.parseColor("#724193"));
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				transaction.add(R.id.content, settingFragment);
			} else {
				transaction.show(settingFragment);
			}
			break;

        // The circle and recommend cases switch only the content under the relation title. The
        // bottom tab icons and colours are left unchanged.
        case R.id.tv_circle:
            tvRecommend.setBackgroundResource(R.drawable.rounded_btn_right_memo);
            tvCircle.setBackgroundResource(R.drawable.round_left_white);
            if(relationFragment==null){
                relationFragment = new RelationFragment();
                transaction.add(R.id.content, relationFragment);
            }else{
                transaction.show(relationFragment);
            }
            break;

        case R.id.tv_recommend:
            tvRecommend.setBackgroundResource(R.drawable.rounded_right_gray);
            tvCircle.setBackgroundResource(R.drawable.round_leftradius);

          if(recommendGroupFragment==null){
              recommendGroupFragment=new RecommendGroupFragment();
              transaction.add(R.id.content,recommendGroupFragment);
          }else{
              transaction.show(recommendGroupFragment);
          }

            break;
		// An unhandled id still hides every fragment and commits, which leaves the content area
		// empty.
		default:
			break;
		}
		transaction.commit();
	}

	private void initViews() {
		// touch-bottom event
		memoLayout = findViewById(R.id.rl_memo);
		myMemoLayout = findViewById(R.id.rl_mymemo);
		relationLayout = findViewById(R.id.rl_relation);
		settingLayout = findViewById(R.id.rl_setting);
		addMemoLayout = findViewById(R.id.rl_add_memo);

		// image id
		ivMemo = (ImageView) findViewById(R.id.iv_memo_img);
		ivMyMemo = (ImageView) findViewById(R.id.iv_mymemo_img);
		ivRelation = (ImageView) findViewById(R.id.iv_relation_img);
		ivSetting = (ImageView) findViewById(R.id.iv_setting_img);



		// text id
		tvMemo = (TextView) findViewById(R.id.tv_memo_txt);
		tvMyMemo = (TextView) findViewById(R.id.tv_mymemo_txt);
		tvRelation = (TextView) findViewById(R.id.tv_relation_txt);
		tvSetting = (TextView) findViewById(R.id.tv_setting_txt);

		rlRelationTitle = (RelativeLayout) findViewById(R.id.ll_relation_title);

		memoLayout.setOnClickListener(this);
		myMemoLayout.setOnClickListener(this);
		relationLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		addMemoLayout.setOnClickListener(this);

        tvCircle=(TextView)findViewById(R.id.tv_circle);
        tvCircle.setOnClickListener(this);

        tvRecommend=(TextView)findViewById(R.id.tv_recommend);
        tvRecommend.setOnClickListener(this);

        TextView tvAddGroup=(TextView)findViewById(R.id.tv_add_group);
        tvAddGroup.setOnClickListener(addGroupListener);

        TextView tvSearch=(TextView)findViewById(R.id.tv_search_people);
        tvSearch.setOnClickListener(searchPeopleListener);

        // The badge attaches to this view and is shown or hidden by the message poll.
        TextView tvForBadgeView = (TextView)findViewById(R.id.tv_for_badgeview_mainactivity);
        badge = new BadgeView(this, tvForBadgeView);
        badge.setWidth(20);
        badge.setHeight(20);



    }

	private void clearSelection() {

	}

	// 隐藏所有已添加的Fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (memoFragment != null) {
			transaction.hide(memoFragment);
		}
		if (myMemoFragment != null) {
			transaction.hide(myMemoFragment);
		}
		if (relationFragment != null) {
			transaction.hide(relationFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
        if(recommendGroupFragment!=null){transaction.hide(recommendGroupFragment);}
	}


	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen; it closes this activity and all activities
		// tracked by MemoApplication.
		this.finish();
		MemoApplication.exitAllActivity();
	}

	View.OnClickListener searchPeopleListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(MainActivity.this, GroupSearchActivity.class);
			startActivity(intent);
		}
	};


    View.OnClickListener addGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity.this, GroupNameActivity.class);
            startActivity(intent);
        }
    };




    /**
     * Inserts one "follower" row per returned uid into followlist.db. Nothing here deletes rows,
     * so repeated calls add the uids again.
     */
    public void saveFollowersToSqlite(){
        MyData.GetInit().getFollowersList(HFMyDataInLocal.GetInit().GetUserInfo().GetUID(), new ResponseCallBack() {
            @Override
            public void getFollowersList(HFResultMsg hfResultMsgMsg, HFResultUsersList hfResultUsersList) {
                super.getFollowersList(hfResultMsgMsg, hfResultUsersList);
                if (hfResultMsgMsg.GetSucceeded()) {
                    DatabaseHelper dbHelper;
                    SQLiteDatabase SQLite;
                    dbHelper = new DatabaseHelper(MainActivity.this, "followlist.db", 1);
                    SQLite = dbHelper.getWritableDatabase();
                    // A single ContentValues is reused. Each put overwrites "uid", so each insert
                    // writes only the current follower.
                    ContentValues contentValues = new ContentValues();

                    ArrayList<HFHuaner> listResult = hfResultUsersList.getSearchUsersList();
                    for (HFHuaner huaner: listResult) {
                        contentValues.put("uid", huaner.GetUID());
                        SQLite.insert("follower", null, contentValues);
                    }
                    if(null!=SQLite) {
                        SQLite.close();
                    }

                }
            }
        });
    }


    private void cronJobGetMessageNum(){
        handler=new Handler();
        Runnable runnable=new Runnable(){
            @Override
            public void run(){
                MyData.GetInit().getMessageNum(new ResponseCallBack(){
                    @Override
                    public void getMessageNumHandler(HFResultMsg hfResultMsgMsg, int groupMsgNum, int personalMsgNum) {
                        super.getMessageNumHandler(hfResultMsgMsg, groupMsgNum, personalMsgNum);
                        if (hfResultMsgMsg.GetSucceeded()) {
                            // Stored in HFCommon for other screens to read; they are updated only
                            // on a successful response.
                            HFCommon.groupMessageNum = groupMsgNum;
                            HFCommon.personalMessageNum = personalMsgNum;
                            // The badge shows while the group and personal counts together exceed
                            // zero.
                            if (groupMsgNum + personalMsgNum > 0) {
                                badge.show();
                            } else {
                                badge.hide();
                            }
                        }
                    }
                });
                // The next poll is scheduled right after the request is sent. It does not wait for
                // the response or for success.
                handler.postDelayed(this, 10000);//间隔十秒
            }
        };
        handler.postDelayed(runnable, 10000);//间隔十秒
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the repeating poll. Without this it would keep running and touching the badge
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
