/*
 * Lists group notifications with the group name, description and formatted time, and adds an agree
 * button for pending join requests. Tapping the button calls MyData.dealWithMessage with answer
 * type 1 and the message's own type. The ResponseCallBack override then updates the message's
 * state when the reply arrives, and refreshes the list only on success.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.message.HFGroupMessage;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 群通知适配器
 */
public class GroupMsgAdapter extends BaseAdapter {

    private Context context;
    private List<HFGroupMessage> items;
    
    public GroupMsgAdapter(Context context, List<HFGroupMessage> items){
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.xlv_group_msg_groupmsgadapter, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.tvGroupName = (TextView)convertView.findViewById(R.id.tv_group_name_group_msg_adapter);
            viewHolder.tvMsgContent = (TextView)convertView.findViewById(R.id.tv_msg_content_group_msg_adapter);
            viewHolder.tvAgreeToAddGroup = (TextView)convertView.findViewById(R.id.tv_agree_to_add_group_msg_adapter);
            viewHolder.tvMsgDate = (TextView)convertView.findViewById(R.id.tv_msg_date_group_msg_adapter);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The agree button shows only for type-3 messages not in state 2. A successful agree sets
        // state 2 below, so an accepted request hides its button after the refresh.
        if(items.get(position).getType() == 3 && items.get(position).getState() !=2){
            viewHolder.tvAgreeToAddGroup.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvAgreeToAddGroup.setVisibility(View.GONE);
        }
        viewHolder.tvGroupName.setText(items.get(position).getGroupName());
        viewHolder.tvMsgContent.setText(items.get(position).getDescription());
        // Puts hour and minute before month and day; for example, hour 9, minute 5, month 3 and
        // day 7 render as 09点05分 03月07日.
        SimpleDateFormat sdf = new SimpleDateFormat("HH点mm分 MM月dd日");
        String strDate = sdf.format(items.get(position).getTime());
        viewHolder.tvMsgDate.setText(strDate);
        // A new listener is set on every bind so a recycled row acts on its current position,
        // which is captured as final for the inner classes.
        viewHolder.tvAgreeToAddGroup.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int msgAnswerType = 1; //点击同意申请为1
                MyData.GetInit().dealWithMessage(items.get(position).getMsgID(), msgAnswerType, 
                        items.get(position).getType(), new ResponseCallBack() {
                    
                    @Override
                    public void dealWithMsgHandler(HFResultMsg resultMsg) {
                        super.dealWithMsgHandler(resultMsg);
                        // On failure the state becomes 3 but no refresh is requested, so the
                        // button stays until the list next redraws. It remains visible then too,
                        // because 3 is not 2.
                        if(resultMsg.GetSucceeded()){
                            items.get(position).setState(2);
                            notifyDataSetChanged();
                            Toast.makeText(context, "已同意加入群组", Toast.LENGTH_SHORT).show();
                        }else
                            items.get(position).setState(3);
                    };
                    
                });
            }
        });
        return convertView;
    }
    
    

    public List<HFGroupMessage> getItems() {
        return items;
    }

    public void setItems(List<HFGroupMessage> items) {
        this.items = items;
    }



    /**
     * Kept as a field rather than a local variable; getView assigns it at the start of every call
     * before any read, and the click listener never uses it.
     */
    private ViewHolder viewHolder;
    class ViewHolder{
        TextView tvGroupName;
        TextView tvMsgContent;
        TextView tvAgreeToAddGroup;
        TextView tvMsgDate;
    }

}
