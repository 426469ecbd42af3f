/*
 * Shows a centered pop-up menu of actions for the memo at a given index in the shared MyMemos
 * super-memo list: share, toggle public or private, and delete. The constructor creates and shows
 * the AlertDialog, inflates its buttons and attaches the listeners. The visibility button switches
 * between ClickSetInvisible and ClickSetVisible. Each of these closes the menu, asks for
 * confirmation and calls MyData.SetMemoVisible; on success it updates the list entry, the button
 * label and the lock icon, then rebinds the button to the opposite listener. Delete follows the
 * same confirm-then-request path. Every action looks the memo up by memoPosition at click time, so
 * the list must still hold that memo at that index.
 */
package com.zalvavel.memo.ui.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.adapter.MyMemos;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.memodetail.CommentListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DialogView {
    private final String TAG = this.getClass().getName();
    private Context context = null;
    private AlertDialog dialog;
    /**
     * Index into MyMemos' super-memo list; the memo is fetched again through it on every click
     * instead of being kept as an object.
     */
    private int memoPosition;
    /**
     * Looked up in the hosting activity's layout, not in the menu's layout; it is shown once the
     * memo becomes private and hidden once it becomes public.
     */
    ImageView ivLock;
    Button btnUnPublicMemo, btnDeteleMemo, btnShareMemo;
    Bitmap bitmap;
    private CommentListener dialogListener;
    /**
     * Listener for a public memo: after confirmation it requests the private state, and on success
     * it hands the button over to ClickSetVisible.
     */
    protected OnClickListener ClickSetInvisible = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the menu first so that only the confirmation dialog stays on screen.
            hide();
            // This local name shadows the menu's dialog field, so the dismiss call below closes
            // the confirmation, not the menu.
            final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(context);
            dialog.Show("当前状态为公开，确定更改为私藏吗？", "设为私藏", "确认", "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyData.GetInit().SetMemoVisible(MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).getGroupUID(), EnumSetMemoVisible.SetMemoVisible_INVISIBLE, new ResponseCallBack() {
                        @Override
                        public void SetMemoVisibleHandler(HFResultMsg msg) {
                            super.SetMemoVisibleHandler(msg);
                            // On failure nothing local changes; the list entry, the label and the
                            // listener stay as they were, and only a toast with the code and
                            // message appears.
                            if (msg.GetSucceeded()) {
                                MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).setVisibility(EnumSetMemoVisible.SetMemoVisible_INVISIBLE);
                                btnUnPublicMemo.setText("设置公开");
                                // Rebinding makes the next tap go the other way, so the button
                                // keeps alternating between the two listeners after each
                                // successful change.
                                btnUnPublicMemo.setOnClickListener(ClickSetVisible);
                                ivLock.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "已私藏", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "设置私藏失败：" + msg.GetCode() + msg.GetMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Runs as soon as SetMemoVisible returns, whether or not its callback has
                    // fired yet.
                    dialog.dismiss();
                }
            });

        }
    };
    /**
     * Mirror of ClickSetInvisible for a private memo: it requests the visible state and on success
     * rebinds the button to ClickSetInvisible.
     */
    protected OnClickListener ClickSetVisible = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
            final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(context);
            dialog.Show("当前状态为私藏，确定更改为公开吗？", "设为公开", "确认", "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyData.GetInit().SetMemoVisible(MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).getGroupUID(), EnumSetMemoVisible.SetMemoVisible_VISIBLE, new ResponseCallBack() {
                        @Override
                        public void SetMemoVisibleHandler(HFResultMsg msg) {
                            super.SetMemoVisibleHandler(msg);
                            if (msg.GetSucceeded()) {
                                MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
                                btnUnPublicMemo.setText("设置私密");
                                btnUnPublicMemo.setOnClickListener(ClickSetInvisible);
                                // INVISIBLE hides the lock icon but keeps its space in the layout,
                                // so the surrounding views do not shift.
                                ivLock.setVisibility(View.INVISIBLE);
                                Toast.makeText(context, "已公开", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "设置公开失败：" + msg.GetCode() + msg.GetMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.dismiss();
                }
            });

        }
    };

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager, the
     * display and the lock icon.
     */
    public DialogView(Context context, int memoPosition, CommentListener dialogListener) {
        this.memoPosition = memoPosition;
        this.context = context;
        this.dialogListener = dialogListener;
        this.dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its size and content are set, which lets it build its window
        // first; setContentView below then replaces the default AlertDialog content.
        this.dialog.show();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The menu is half the screen width; for example, a 1080 px wide display gives 540 px.
        lp.width = display.getWidth() / 2;
        dialog.getWindow().setAttributes(lp);
        LinearLayout popView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        dialog.setContentView(popView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The alpha value is on the 0–255 scale, so 90 is partly transparent.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 90);
        dialog.getWindow().setGravity(Gravity.CENTER);
        btnDeteleMemo = (Button) popView.findViewById(R.id.btn_deletememo);
        btnUnPublicMemo = (Button) popView.findViewById(R.id.btn_unpublicmemo);
        btnShareMemo = (Button) popView.findViewById(R.id.btn_sharememo);

        btnShareMemo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HFTimeLineItemSuperMemo superMemo = (HFTimeLineItemSuperMemo) MyMemos.GetInit().getMySuperMemoslist().get(memoPosition);
                List<HFMediaBase> mediaBase = superMemo.getMediaBaseList();
                // Scans the media in order. The first HFMediaPicture starts an asynchronous load
                // and returns, so later pictures are ignored; for example, [non-picture, picture
                // A, picture B] loads only A.
                if (mediaBase.size() > 0) {
                    for (int i = 0; i < mediaBase.size(); i++) {
                        if (mediaBase.get(i) instanceof HFMediaPicture) {
                            HFMediaPicture mediaPicture = (HFMediaPicture) mediaBase.get(i);
                            String imgURL = HFCommon.GetInit().GetImageUrlByMediaUid(mediaPicture.getmMediaUID(), 0);
                            ImageLoader.getInstance().loadImage(imgURL, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The share dialog opens only when loading finishes, after the
                                    // menu has already been dismissed below.
                                    DialogShare.Creat(context, ((Activity) context).getWindowManager(), superMemo, loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed load still opens the share dialog, just without an
                                    // image.
                                    DialogShare.Creat(context, ((Activity) context).getWindowManager(), superMemo, null);
                                }
                            });
                            dialog.dismiss();
                            return;
                        }
                    }
                }
                // Reached when the list is empty or holds no picture; the share dialog opens at
                // once with the bitmap field.
                DialogShare.Creat(context, ((Activity) context).getWindowManager(), superMemo, bitmap);
                dialog.dismiss();
            }
        });
        // The default listener assumes the memo is public; the check below switches the label and
        // the listener when it is private.
        btnUnPublicMemo.setOnClickListener(ClickSetInvisible);
        ivLock = (ImageView) ((Activity) context).findViewById(R.id.iv_lock);
        if (MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).getVisibility() == EnumSetMemoVisible.SetMemoVisible_INVISIBLE) {
            btnUnPublicMemo.setText("设为公开");
            btnUnPublicMemo.setOnClickListener(ClickSetVisible);
        }

        // 删除小纸条
        btnDeteleMemo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                final ConformYesorNoDialog dialog = ConformYesorNoDialog.Creat(context);
                dialog.Show("您真的要删除小纸条吗？", "删除", "确认", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid is read when the user confirms, not when the menu was built.
                        String uid = MyMemos.GetInit().getMySuperMemoslist().get(memoPosition).getGroupUID();
                        MyData.GetInit().DeleteMemo(uid, new ResponseCallBack() {
                            @Override
                            public void DeleteMemoHandler(HFResultMsg msg) {
                                super.DeleteMemoHandler(msg);
                                if (msg.GetSucceeded()) {
                                    // Removing by index shifts every later entry down by one; for
                                    // example, deleting index 2 moves the old index 3 to index 2.
                                    MyMemos.GetInit().getMySuperMemoslist().remove(memoPosition);
                                    // Tells the owner that the list changed so it can refresh its
                                    // view.
                                    dialogListener.deleteSuperMemo();
                                } else {
                                    int intCode = msg.GetCode();
                                    String strMsg = msg.GetMsg();
                                    Toast.makeText(context, "删除失败" + intCode + strMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Shows the same dialog instance again, with the button state left from its last use.
     */
    public void show() {
        dialog.show();

    }

    /**
     * Uses dismiss rather than hide; show() can still display the same instance again.
     */
    public void hide() {
        dialog.dismiss();
    }
}
