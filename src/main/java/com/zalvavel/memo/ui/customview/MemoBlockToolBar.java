/*
 * Builds a vertical toolbar for one timeline memo by stacking two horizontal rows and placing four
 * buttons in the bottom row. Each button is wired to its matching protected listener field. The
 * constructor keeps the window manager, context and memo in fields.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;

public class MemoBlockToolBar extends LinearLayout {
    Button btnHuan;
    Button btnFou;
    Button btnComment;
    Button btnShare;

    WindowManager windowManager;
    Context context;
    HFTimeLineItemSuperMemo memo;

    protected OnClickListener HuanClick=new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    protected OnClickListener FouClick=new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    protected OnClickListener CommentClick=new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    protected OnClickListener ShareClick=new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    public MemoBlockToolBar(Context m_context, WindowManager m_windowManager, HFTimeLineItemSuperMemo m_memo) {
        super(m_context);
        windowManager = m_windowManager;
        context=m_context;
        memo=m_memo;
        btnHuan=new Button(context);
        btnFou=new Button(context);
        btnComment=new Button(context);
        btnShare=new Button(context);
        // The bar itself ignores clicks but can hold focus, so clicks are handled by the buttons.
        setClickable(false);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout lyTopLinear=new LinearLayout(context);
        LinearLayout lyBottomLinear=new LinearLayout(context);

        lyTopLinear.setOrientation(LinearLayout.HORIZONTAL);
        lyBottomLinear.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(lyTopLinear);
        this.addView(lyBottomLinear);

        // Each row's weight sum is 0.5, which only affects children given a layout weight.
        lyTopLinear.setWeightSum(0.5f);
        lyBottomLinear.setWeightSum(0.5f);

        // The order of these calls is the left-to-right display order in the row.
        lyBottomLinear.addView(btnHuan);
        lyBottomLinear.addView(btnFou);
        lyBottomLinear.addView(btnComment);
        lyBottomLinear.addView(btnShare);

        // Buttons are bound to the listener objects the fields hold at this point, so reassigning
        // a field afterwards does not rebind its button.
        btnHuan.setOnClickListener(HuanClick);
        btnFou.setOnClickListener(FouClick);
        btnComment.setOnClickListener(CommentClick);
        btnShare.setOnClickListener(ShareClick);

    }
}
