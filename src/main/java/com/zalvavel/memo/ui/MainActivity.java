/*
 * Runs the main screen: a bottom bar of four tabs switches which of four lazily created fragments
 * shows in the content container, an add button opens MemoCreateActivity in write mode, and a mask
 * overlay offers write, camera and picture choices. onCreate binds the views, hides the mask, gets
 * the fragment manager and then simulates a tap on the first tab. Each tab tap hides every
 * fragment created so far, recolours the four tab icons and labels, and then adds or shows the
 * chosen fragment in one transaction.
 */
package com.zalvavel.memo.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.ui.fragment.MemoFragment;
import com.zalvavel.memo.ui.fragment.MyMemoFragment;
import com.zalvavel.memo.ui.fragment.RelationFragment;
import com.zalvavel.memo.ui.fragment.SettingFragment;

/**
 * Implements OnClickListener so that the four tab layouts can share onClick as their handler.
 */
public class MainActivity extends StatActivity implements View.OnClickListener {

    /**
     * 用于展示备忘界面的 Fragment
     */
    private MemoFragment memoFragment;

    /**
     * 用于展示我的备忘界面的Fragment
     */
    private MyMemoFragment myMemoFragment;

    /**
     * 用于展示联系人界面的Fragment
     */
    private RelationFragment relationFragment;

    /**
     * 用于展示设置界面的Fragment
     */
    private SettingFragment settingFragment;

    /**
     * 添加备忘按钮布局
     */
    private View addMemoLayout;
    /**
     * 底部的备忘布局
     */
    private View memoLayout;
    /**
     * 底部的我的备忘布局
     */
    private View myMemoLayout;

    /**
     * 底部的联系人布局
     */
    private View relationLayout;

    /**
     * 底部的设置布局
     */
    private View settingLayout;

    /**
     * 在Tab布局上显示备忘图标的控件
     */
    private ImageView ivMemo;

    /**
     * 在Tab布局上显示我的备忘图标的控件
     */
    private ImageView ivMyMemo;

    /**
     * 在Tab布局上显示联系人图标的控件
     */
    private ImageView ivRelation;

    /**
     * 在Tab布局上显示设置图标的控件
     */
    private ImageView ivSetting;

    /**
     * 备忘界面显示文字的控件
     */
    private TextView tvMemo;

    /**
     * 我的备忘界面显示文字的控件
     */
    private TextView tvMyMemo;

    /**
     * 联系人界面显示文字的控件
     */
    private TextView tvRelation;

    /**
     * 设置界面显示文字的控件
     */
    private TextView tvSetting;

    /**
     * 用于对Fragment进行管理
     */
    private FragmentManager fragmentManager;

    /**
     * 屏蔽层布局
     */
    private View rlMask;

    /**
     * 屏蔽层中新建备忘的图标
     */
    private ImageView ivNewMemo;

    /**
     * 屏蔽层中照相的图标
     */
    private ImageView ivCamera;

    /**
     * 屏蔽层中从手机相册选择的图标
     */
    private ImageView ivPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the framework from restoring fragments
        // from an earlier instance, so the fragment manager's contents match the fragment fields,
        // which start null in a new activity.
        super.onCreate(null);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_memo_multi);
        initViews();
        initMaskView();

        // fragmentManager must be set before the simulated tap on the next line, because onClick
        // opens a transaction on it; that tap selects the memo tab and adds its fragment at
        // launch.
        fragmentManager = getFragmentManager();
        onClick(memoLayout);
        // This listener replaces the one set to this activity in initViews. A tap on the add
        // button therefore opens the editor directly instead of reaching onClick, where its id
        // would fall to the default case and only hide every fragment.
        addMemoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this, MemoCreateActivity.class);
                intent.putExtra("type","write");
                startActivity(intent);
            }
        });
    }

    /**
     * For a tapped tab, sets its icon to the selected drawable and its label to #724193, resets
     * the other three labels to #7b777d and their icons to the plain drawables, then adds the
     * tab's fragment on the first visit or shows it later. Any other id hides everything and shows
     * nothing.
     */
    @Override
    public void onClick(View v) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every created fragment first leaves only the tapped tab's fragment visible once
        // the transaction commits.
        hideFragments(transaction);
        switch (v.getId()) {
            case R.id.rl_memo:
                tvMemo.setTextColor(Color.parseColor("#724193"));
                ivMemo.setImageResource(R.drawable.date_date_selected);
                ivMyMemo.setImageResource(R.drawable.date_mine);
                ivRelation.setImageResource(R.drawable.date_relation);
                ivSetting.setImageResource(R.drawable.date_setting);
                tvMyMemo.setTextColor(Color.parseColor("#7b777d"));
                tvRelation.setTextColor(Color.parseColor("#7b777d"));
                tvSetting.setTextColor(Color.parseColor("#7b777d"));

                // The first visit creates and adds the fragment. Later visits only show it again,
                // so it stays attached and keeps its view across tab switches.
                if (memoFragment == null) {
                    memoFragment = new MemoFragment();
                    transaction.add(R.id.content, memoFragment);
                } else {
                    transaction.show(memoFragment);
                }
                break;
            case R.id.rl_mymemo:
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
                ivMyMemo.setImageResource(R.drawable.date_mine);
                ivMemo.setImageResource(R.drawable.mine_calendar);
                ivRelation.setImageResource(R.drawable.relation_relation_selected);
                ivSetting.setImageResource(R.drawable.date_setting);
                tvMemo.setTextColor(Color.parseColor("#7b777d"));
                tvMyMemo.setTextColor(Color.parseColor("#7b777d"));
                tvRelation.setTextColor(Color.parseColor("#724193"));
                tvSetting.setTextColor(Color.parseColor("#7b777d"));
                if (relationFragment == null) {
                    relationFragment = new RelationFragment();
                    transaction.add(R.id.content, relationFragment);
                } else {
                    transaction.show(relationFragment);
                }
                break;
            case R.id.rl_setting:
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
            default:
                break;
        }
        // A single commit applies the hides together with the add or show as one step.
        transaction.commit();
    }


    /**
     * 初始化页面布局
     */
    private void initViews() {
        // These lookups depend on setContentView having run first; otherwise findViewById returns
        // null and the listener calls below throw.
        memoLayout = findViewById(R.id.rl_memo);
        myMemoLayout = findViewById(R.id.rl_mymemo);
        relationLayout = findViewById(R.id.rl_relation);
        settingLayout = findViewById(R.id.rl_setting);
        addMemoLayout = findViewById(R.id.rl_add_memo);
        ivMemo = (ImageView) findViewById(R.id.iv_memo_img);
        ivMyMemo = (ImageView) findViewById(R.id.iv_mymemo_img);
        ivRelation = (ImageView) findViewById(R.id.iv_relation_img);
        ivSetting = (ImageView) findViewById(R.id.iv_setting_img);
        tvMemo = (TextView) findViewById(R.id.tv_memo_txt);
        tvMyMemo = (TextView) findViewById(R.id.tv_mymemo_txt);
        tvRelation = (TextView) findViewById(R.id.tv_relation_txt);
        tvSetting = (TextView) findViewById(R.id.tv_setting_txt);
        // All four tabs and the add button are routed to onClick here. onCreate later replaces the
        // add button's handler.
        memoLayout.setOnClickListener(this);
        myMemoLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        addMemoLayout.setOnClickListener(this);


    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden. A null field means that tab has not been
        // opened yet.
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
    }

    /**
     * 初始化屏蔽层布局
     */
    private void initMaskView() {
        // The three choice icons are looked up inside the mask itself. The mask starts hidden, and
        // a tap on its background hides it again.
        rlMask = findViewById(R.id.rl_mask);
        ivNewMemo = (ImageView) rlMask.findViewById(R.id.iv_write);
        ivCamera = (ImageView) rlMask.findViewById(R.id.iv_camera);
        ivPicture = (ImageView) rlMask.findViewById(R.id.iv_picture);
        rlMask.setVisibility(View.GONE);
        rlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMask.setVisibility(View.GONE);
            }
        });
        // Each icon gets its own createMemoListener instance, and the listener tells the icons
        // apart by view id.
        ivNewMemo.setOnClickListener(new createMemoListener());
        ivCamera.setOnClickListener(new createMemoListener());
        ivPicture.setOnClickListener(new createMemoListener());

    }

    /**
     * Replaces the default back handling, so that MemoApplication.exitAllActivity is called right
     * after this activity finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
        MemoApplication.exitAllActivity();
    }

    /**
     * 创建备忘点击事件的处理
     */
    class createMemoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // For the write icon, the mask is hidden before MemoCreateActivity starts with type
            // write, so the overlay is already gone when the user comes back.
            switch (v.getId()) {
                case R.id.iv_write:
                    Intent intent = new Intent(MainActivity.this, MemoCreateActivity.class);
                    intent.putExtra("type", "write");
                    rlMask.setVisibility(View.GONE);
                    startActivity(intent);
                    break;
                case R.id.iv_camera:
                    break;
                case R.id.iv_picture:
                    break;
            }
        }
    }
}
