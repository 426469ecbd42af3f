/*
 * A horizontal row, built in code, that shows one comment. A round avatar sits on the left; on the
 * right is a vertical stack with the user name and time on top and the comment text below.
 * Universal Image Loader loads the avatar from the given URL, while the texts are set directly
 * from the constructor arguments. Tapping anywhere on the row opens CreateCommitActivity.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvavel.memo.ui.comment.CreateCommitActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentContentBar extends LinearLayout {

    Context context;
    CircleImageView civHeaderImage;
    TextView tvUserName;
    TextView tvCommentTime;
    TextView tvCommentContent;

    View.OnClickListener ResponseCommentClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The intent carries only an empty bundle; no comment or memo data is passed from this
            // row.
            Intent intent = new Intent(context, CreateCommitActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    };

    public CommentContentBar(Context m_context, String imgHeaderUrl, String userName, String time, String content) {
        super(m_context);
        context = m_context;
        setOrientation(HORIZONTAL);
        // Clickable is set so the row itself receives taps for ResponseCommentClick.
        setClickable(true);
        setOnClickListener(ResponseCommentClick);
        civHeaderImage = new CircleImageView(context);
        tvUserName = new TextView(context);
        tvCommentTime = new TextView(context);
        tvCommentContent = new TextView(context);
        LinearLayout rightLinear = new LinearLayout(context);
        rightLinear.setOrientation(VERTICAL);
        addView(civHeaderImage);
        addView(rightLinear);

        LinearLayout topLinear = new LinearLayout(context);
        LinearLayout bottomLinear = new LinearLayout(context);
        rightLinear.addView(topLinear);
        rightLinear.addView(bottomLinear);
        topLinear.setOrientation(HORIZONTAL);
        bottomLinear.setOrientation(HORIZONTAL);

        topLinear.addView(tvUserName);
        topLinear.addView(tvCommentTime);

        tvUserName.setGravity(Gravity.LEFT);
        // Gravity aligns the text inside each TextView, not the position of the views within
        // topLinear.
        tvCommentTime.setGravity(Gravity.RIGHT);
        bottomLinear.addView(tvCommentContent);

        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of ARGB_8888's 4 and drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(imgHeaderUrl, civHeaderImage, options);

        tvUserName.setText(userName);
        tvCommentTime.setText(time);
        tvCommentContent.setText(content);
    }
}
