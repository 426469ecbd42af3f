/*
 * First registration step: collects a display name and a sex and passes them to
 * InputUserPwdActivity as the extras name and sex. A TextWatcher keeps the name to 11 characters
 * at most, and a radio-group listener keeps sexType matched to the checked button. A separate
 * underlined link opens ReadMeActivity.
 */
package com.zalvavel.memo.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.ui.setting.ReadMeActivity;

public class InputUserInfoActivity extends StatActivity {
    private ImageButton ibBack;
    private Button button;
    private EditText editName;
    private TextView tvTitle, tvReadme;
    private RadioGroup rgSex;
    private CheckBox ckMan, ckWoman;
    /**
     * Stays 0 until a radio button is picked, and that 0 is what gets passed on if the user never
     * chooses.
     */
    public int sexType; // 1 表示男 2 表示女
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_user_info);
        MemoApplication.addActivity(this);
        
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        button = (Button) findViewById(R.id.submitCommon);
        tvTitle = (TextView) findViewById(R.id.tvPerson);
        tvReadme = (TextView) findViewById(R.id.readme);
        editName = (EditText) findViewById(R.id.editName);
        
        rgSex = (RadioGroup) findViewById(R.id.rgSex);
        rgSex.setOnCheckedChangeListener(rgOnCheckedChangeListener);
        
        tvTitle.setText("注册");
        tvReadme.setText(
                Html.fromHtml("<u>用户协议</u>"));
        ibBack.setOnClickListener(BackListener);
        button.setOnClickListener(SubmitListener);
        tvReadme.setOnClickListener(ReadmeListener);
        
        // The filter is attached after the views are set up, so every edit to the name goes
        // through the length cap.
        editName.addTextChangedListener(new TextFilter(editName));
        
    }
    
    class TextFilter implements TextWatcher {
        private EditText editText;
        
        public TextFilter(EditText editText) {
            this.editText = editText;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cuts the trimmed text to its first 11 characters, which also drops leading and
            // trailing spaces. The setText call fires this watcher again, but the new length is
            // 11, so the second pass changes nothing. For example, typing a 12th letter after
            // abcdefghijk leaves abcdefghijk.
            String info = editText.getText().toString().trim();
            if (info.length() > 11) {
                try {
                    editText.setText(info.substring(0, 11));
                    // setText moves the cursor, so it is put back at the end of the shortened
                    // text.
                    editText.setSelection(editText.getText().toString().length());
                    Toast.makeText(getBaseContext(), "请输入小于11个字符的名称", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    
    RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int arg1) {
                    // The checked id is looked up in the whole layout to read the button's label.
                    int radioButtonId = group.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) findViewById(radioButtonId);
                    // Any checked button whose label is not exactly 男 counts as woman.
                    if (rb.getText().equals("男")) {
                        sexType = HFUserSexType.Man;
                    } else {
                        sexType = HFUserSexType.Woman;
                    }
                }
                
            };
    /** 点击返回 */
    View.OnClickListener BackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputUserInfoActivity.this.finish();
        }
    };
    /** 点击提交 */
    View.OnClickListener SubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InputUserInfoActivity.this, InputUserPwdActivity.class);
            Bundle bundle = new Bundle();
            // Only a field of length zero is refused. The name is passed on untrimmed, so one made
            // only of spaces gets through.
            if (editName.getText().toString().length() == 0) {
                Toast.makeText(getBaseContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                bundle.putString("name", editName.getText().toString());
                bundle.putInt("sex", sexType);
                intent.putExtras(bundle);
                // This screen is not finished, so backing out of the password step returns here
                // with the entries kept.
                startActivity(intent);
            }
        }
    };
    View.OnClickListener ReadmeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InputUserInfoActivity.this, ReadMeActivity.class);
            startActivity(intent);
        }
    };
    
    @Override
    public void onBackPressed() {
        finish();
    }
}
