/*
 * Edits the text of one memo. onCreate fills an EditText from the MemoContent extra, puts the
 * cursor at the end and opens the soft keyboard after a short delay. The save button returns the
 * edited text under the same MemoContent key with RESULT_OK. The back button returns
 * RESULT_CANCELED with no data. Both finish the activity.
 */
package com.zalvavel.memo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;

import java.util.Timer;
import java.util.TimerTask;

public class MemoEditActivity extends StatActivity {
    final String TAG = this.getClass().getName();
    EditText editText = null;

    View.OnClickListener clickBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };
    View.OnClickListener clickSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentBack = new Intent();
            Bundle bundleBack = new Bundle();
            String editContent = editText.getText().toString();
            bundleBack.putString("MemoContent", editContent);

            intentBack.putExtras(bundleBack);
            setResult(RESULT_OK, intentBack);
            finish();
        }
    };
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memoedit);
        // Registers this activity with MemoApplication, the same class whose exitAllActivity
        // MainActivity calls on back.
        MemoApplication.addActivity(this);

        Intent intent=getIntent();
        // The caller must send extras, since getExtras returns null without them and the next line
        // would throw. A missing MemoContent key gives null, which setText shows as empty.
        Bundle dataBack=intent.getExtras();
        String MemoContent=dataBack.getString("MemoContent");
        editText=(EditText)findViewById(R.id.et_memo);
        editText.setText(MemoContent);
        // Places the cursor after the last character, so typing continues the existing text.
        editText.setSelection(editText.getText().length());

        // 延迟弹出软键盘
        final Timer timer = new Timer();
        // Waits 300 ms before asking for the keyboard. The task runs once on the Timer's
        // background thread, and cancelling the timer inside the task lets that thread end.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager=
                        (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);

        ImageButton btnRet = (ImageButton)findViewById(R.id.btn_ret);
        TextView tvPerson=(TextView)findViewById(R.id.tvPerson);
        tvPerson.setText("编辑");
        btnRet.setOnClickListener(clickBackListener);
        // The layout's tv_share view is reused as the save button, with its label set to 保存.
        TextView tvSave = (TextView)findViewById(R.id.tv_share);
        tvSave.setText("保存");
        tvSave.setOnClickListener(clickSaveListener);
    }

}
