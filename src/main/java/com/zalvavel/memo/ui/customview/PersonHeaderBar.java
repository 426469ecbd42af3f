/*
 * Builds a horizontal header row with a round avatar loaded from a URL, a user name and a creation
 * time, plus either a place label or weather and feeling icons, depending on the style code. The
 * constructor does all the work. It creates the child views and nests two horizontal rows inside a
 * RelativeLayout, with the bottom row placed below the top one. It then fills in the texts and
 * starts the avatar load through ImageLoader, cached in memory and on disk and decoded as RGB_565.
 * Finally it makes the avatar open PersonalCenterActivity when tapped.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonHeaderBar extends LinearLayout {

    protected CircleImageView civHeader;            //头像
    protected TextView tvUserName;             //名字
    protected TextView tvCreateTime;           //时间
    protected TextView tvPlace;                //地点
    protected CircleImageView civWeather;           //天气图标
    protected CircleImageView civFeeling;           //情绪图标

    /**
     * enumBarStyle takes a PersonHeaderBarEnumStyle value; with NONE or any other value only the
     * name and the time are shown.
     */
    public PersonHeaderBar(final Context context,
                           String imgHeaderUrl, String userName,
                           String createTime,String placeName,
                           int enumFeelingType,int enumWeatherType, int enumBarStyle)
    {
        super(context);


        // 初始化对象
        this.civHeader = new CircleImageView(context);
        this.tvUserName = new TextView(context);
        this.tvCreateTime = new TextView(context);
        this.tvPlace = new TextView(context);
        this.civWeather = new CircleImageView(context);
        this.civFeeling = new CircleImageView(context);
        // 本身自带的属性
        setClickable(false);
        setFocusable(true);
        setOrientation(LinearLayout.HORIZONTAL);

        addView(civHeader);
        civHeader.setPadding(22, 10, 0, 10);
        // 相对布局--装Tvname
        RelativeLayout  lyRelative  = new RelativeLayout (context);
        addView(lyRelative);
        civHeader.setPadding(22, 10, 0, 10);
        // 装两个线性布局
        LinearLayout linearTop = new LinearLayout(context);
        LinearLayout linearBottom = new LinearLayout(context);
        linearTop.setOrientation(LinearLayout.HORIZONTAL);
        linearBottom.setOrientation(LinearLayout.HORIZONTAL);
        lyRelative.addView(linearTop);
        lyRelative.addView(linearBottom);
        // The RelativeLayout.BELOW rule refers to views by id, so the top row needs an id before
        // the rule on the next line is added.
        linearTop.setId(1);
        ((RelativeLayout.LayoutParams) linearBottom.getLayoutParams()).addRule(RelativeLayout.BELOW, linearTop.getId());
        linearTop.setWeightSum(0.5F);
        linearBottom.setWeightSum(0.5F);


        //给linearTop装入tvName
        linearTop.addView(tvUserName);
        //给linearBottom装入addTVTime

        linearBottom.addView(tvCreateTime);

        tvUserName.setText(userName);
        tvCreateTime.setText(createTime);

        // Detail style puts the place name after the time in the bottom row.
        if (enumBarStyle == PersonHeaderBarEnumStyle.PersonHeaderBarEnumStyle_MEMODETAIL)
        {
            linearBottom.addView(tvPlace);
            tvPlace.setText(placeName);
        }
        // Main style instead puts the weather icon and then the feeling icon after the time.
        if (enumBarStyle == PersonHeaderBarEnumStyle.PersonHeaderBarEnumStyle_MEMOMAIN)
        {
            linearBottom.addView(civWeather);
            linearBottom.addView(civFeeling);

        }
//       加载图片方法
        // DisplayImageOptions配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // 加载图片
        ImageLoader.getInstance().displayImage(imgHeaderUrl, civHeader, options);

        // The tap opens PersonalCenterActivity through the context passed to the constructor, with
        // no extras.
        civHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
