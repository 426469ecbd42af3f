/*
 * Shows the group message list in an XListView, fetched once from MyData when the activity is
 * created. The adapter exists only after a successful fetch, and the clear button asks MyData to
 * clear group messages, then empties the adapter's list in place. The navigation bar's back and
 * clear views both route through this activity's onClick.
 */
package com.zalvavel.memo.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.message.HFGroupMessage;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.adapter.GroupMsgAdapter;
import com.zalvavel.memo.ui.customview.xlist.XListView;

import java.util.List;

/**
 * <p/>
 * Description：群组消息
 */
public class GroupNotificationActivity extends StatActivity implements View.OnClickListener{

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private XListView xlv;
    private GroupMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notification);
        initView();
        // initView must run first so xlv exists when the fetch callback sets its adapter.
        getGroupMsg();
    }

    private void initView() {
        tvRight = (TextView) findViewById(R.id.tv_navigation_bar_right_groupmsg);
        tvRight.setText("清空");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tv_navigation_bar_ret_groupmsg);
        tvBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_title_groupmsg);
        tvTitle.setText("群组消息");

        // Both pull-to-refresh and load-more are off, so the list changes only through the initial
        // fetch or a clear.
        xlv = (XListView) findViewById(R.id.xlv_group_msg_group_notification);
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        // Item clicks are accepted but do nothing.
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 获取群组消息列表
     */
    private void getGroupMsg() {
        MyData.GetInit().getGroupMsg(new ResponseCallBack(){
            @Override
            public void getGroupMsgHandler(HFResultMsg retMsg,
                                           List<HFGroupMessage> lsGroupMsgs) {
                super.getGroupMsgHandler(retMsg, lsGroupMsgs);
                // A failed fetch leaves adapter null and the list empty; notifyDataSetChanged
                // right after setAdapter just redraws with the new list.
                if (retMsg.GetSucceeded()) {
                    adapter = new GroupMsgAdapter(GroupNotificationActivity.this, lsGroupMsgs);
                    xlv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 清空消息
     */
    private void clearGroupMsg() {
        MyData.GetInit().clearMessage("group", new ResponseCallBack(){
            @Override
            public void clearMessageHandler(HFResultMsg retMsg) {
                super.clearMessageHandler(retMsg);
                if (retMsg.GetSucceeded()) {
                    Toast.makeText(GroupNotificationActivity.this,
                            "清空群消息成功", Toast.LENGTH_SHORT).show();
                    // 清空适配器的数据源，并通知更新listview
                    if (adapter != null) {
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(GroupNotificationActivity.this,
                            "清空群消息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back finishes, the right-hand clear text starts clearGroupMsg,
        // and any other id is ignored.
        switch (v.getId()) {
            // 返回
            case R.id.tv_navigation_bar_ret_groupmsg:
                finish();
                break;
            // 清空消息
            case R.id.tv_navigation_bar_right_groupmsg:
                clearGroupMsg();
                break;
        }
    }

}
