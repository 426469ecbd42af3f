/*
 * Binds HFHuaner members to rows showing a head image and nickname, plus an optional checkbox.
 * Each row's checked state is kept per position in isCheckedAry rather than in the recycled views.
 * Callers enable selection with setShowCheckBox and read the choices back through getIsCheckedAry,
 * where index i matches list position i.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<HFHuaner> items;
    /**
     * Holds one flag per list position and is sized only by the two-argument constructor. setItems
     * does not resize it, so a replacement list must be no longer than the original.
     */
    private boolean[] isCheckedAry;
    private boolean showCheckBox;

    
    /**
     * Leaves both items and isCheckedAry null; only the two-argument constructor prepares the
     * adapter for getView.
     */
    public GroupMemberAdapter(Context context){
        this.context = context;
    }
    public GroupMemberAdapter(Context context,List<HFHuaner> items){
        this.context = context;
        this.items = items;
        isCheckedAry = new boolean[items.size()];
        for(int i=0; i<isCheckedAry.length; i++)
            isCheckedAry[i] = false;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live array, not a copy, so later checkbox changes appear in it, and writes by
     * the caller show up when rows are next bound.
     */
    public boolean[] getIsCheckedAry() {
        return isCheckedAry;
    }

    /**
     * Takes effect only when rows are next bound; existing rows keep their current visibility
     * until the list redraws.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_item_groupmember, null);
            viewHolder = new ViewHolder();
            viewHolder.civHeadImg = (CircleImageView)convertView.findViewById(R.id.civ_head_img_listitem_groupmember);
            viewHolder.ivSex = (ImageView)convertView.findViewById(R.id.iv_sex_listitem_groupmember);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_name_listitem_groupmember);
            viewHolder.cbChosen = (CheckBox)convertView.findViewById(R.id.cb_listitem_groupmember);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(items.get(position).GetNickName());
        
        DisplayImageOptions options = null;
        ImageLoader.getInstance().displayImage(items.get(position).GetHeadImgUrl(132), viewHolder.civHeadImg, options);
        // The listener is replaced before setChecked, so on a recycled row setChecked fires the
        // listener for the current position. In the reverse order, the old listener would copy
        // this row's state into the previous position.
        viewHolder.cbChosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    isCheckedAry[position] = true;
                else isCheckedAry[position] = false;
            }
        });
        viewHolder.cbChosen.setChecked(isCheckedAry[position]);
        // Row 0 never shows a checkbox, even with selection on; for example, with three members
        // only rows 1 and 2 can be checked.
        viewHolder.cbChosen.setVisibility(showCheckBox && position > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
    
    public void setItems(List<HFHuaner> items) {
        this.items = items;
    }
    class ViewHolder{
        CircleImageView civHeadImg;
        ImageView ivSex;
        TextView tvName;
        CheckBox cbChosen;
    }
    

 
}
