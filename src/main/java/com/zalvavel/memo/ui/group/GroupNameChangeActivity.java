/*
 * Lets the user rename a group that arrives as a serialized HFGroup under the "HFGROUP" extra.
 * onCreate reads the group and wires the submit and back controls. onClick checks the trimmed
 * name, then sends it through MyData.SetGroupInfo together with the group's current introduction,
 * id, labels and tourist power. On success the callback hands the name back to the caller and
 * closes the screen; on failure it shows a toast and stays open.
 */
package com.zalvavel.memo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

public class GroupNameChangeActivity extends StatActivity implements View.OnClickListener{

	private Button btnSubmit;
	private EditText etGroupName;
	private ImageButton btnReturn;
	private TextView tvTitle;
	int groupID;
	String name;
	HFGroup hfGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_change_layout);
        Intent intent=getIntent();
        // The caller must supply the group under "HFGROUP"; onClick reads its id, labels,
        // introduction and tourist power on submit.
        hfGroup=(HFGroup) intent.getSerializableExtra("HFGROUP");
        initView();
    }

 //初始化界面 
	private void initView() {
		etGroupName=(EditText) findViewById(R.id.et_groupname_gruopnamechangactivity);
		btnSubmit=(Button) findViewById(R.id.btn_groupmane_chang_groupnamechangactivity);
		btnReturn=(ImageButton) findViewById(R.id.ibBack);
		tvTitle=(TextView) findViewById(R.id.tvPerson);
		tvTitle.setText("修改群组名");
		btnReturn.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_groupmane_chang_groupnamechangactivity:
				name=etGroupName.getText().toString();
				// Only the trimmed length is checked, so 1 to 10 visible characters pass: "   "
				// trims to 0 and is rejected, and an 11-character name is rejected too. The
				// untrimmed text is what gets sent.
				if(name.trim().length() == 0 || name.trim().length() > 10){
					Toast.makeText(getBaseContext(),"群名称为空或者群名称超过十个字", Toast.LENGTH_SHORT).show();
					break;
				}
				groupID=hfGroup.getGroupID();
				int listLabelize=hfGroup.getLabelList().size();
				// SetGroupInfo takes the labels as a String[], so the label list is copied into an
				// array sized to the list.
				String []sLable=hfGroup.getLabelList().toArray(new String[listLabelize]);
				// Every field except the name is resent unchanged, so only the name changes.
				// Tourist power is passed as its decimal string, built with ""+.
				MyData.GetInit().SetGroupInfo(name, hfGroup.getGroupIntroduction(), groupID,sLable , ""+hfGroup.getTouristPower(), new ResponseCallBack(){
					public void setGroupInfoHandler(HFResultMsg msg) {
						super.setGroupInfoHandler(msg);
						if(msg.GetSucceeded()){
							Toast.makeText(getBaseContext(),"群组名修改成功!", Toast.LENGTH_SHORT).show();
							Intent i=new Intent();
							i.putExtra("name", name);
							// The caller receives result code 2 and the new name in the "name"
							// extra.
							setResult(2,i);
							finish();
						}else{
							Toast.makeText(getBaseContext(),"群组名修改失败!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case R.id.ibBack:
				finish();
				break;
			default:
				break;
		}	
	}
}
