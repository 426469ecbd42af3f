/*
 * Binds a list of HFGroup objects to list rows showing each group's head image, name, member count
 * and introduction. getView inflates a row once, caches its child views in a ViewHolder stored as
 * the view's tag, and then fills the row from items at the given position. The head image loads
 * asynchronously through the Universal Image Loader singleton, with a placeholder while loading
 * and disk caching.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    Context context;
    List<HFGroup> items;
    
    /**
     * Leaves items null, so setItems must be called before the adapter is attached, because
     * getCount dereferences the list.
     */
    public GroupListAdapter(Context context){
        this.context = context;
    }
    
    public GroupListAdapter(Context context,List<HFGroup> items){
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
        // Uses the row position as the ID, so IDs are not stable when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Inflated with no parent, so the layout parameters of the row's root element are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group, null);
            viewHolder = new ViewHolder();
            viewHolder.civGroupHeadImg = (CircleImageView)convertView.findViewById(R.id.civ_group_head_img_list);
            viewHolder.tvGroupName = (TextView)convertView.findViewById(R.id.tv_group_name_list);
            viewHolder.tvGroupNum = (TextView)convertView.findViewById(R.id.tv_group_number_list);
            viewHolder.tvGroupIntroduction = (TextView)convertView.findViewById(R.id.tv_group_introduction_list);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvGroupName.setText(items.get(position).getGroupName());
        
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_group_img)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(items.get(position).GetHeadImgUrl(132), viewHolder.civGroupHeadImg, options);
        
        // Appends 人 to the member count; for example, a count of 12 renders as 12人.
        viewHolder.tvGroupNum.setText(items.get(position).getGroupNum()+"人");
        viewHolder.tvGroupIntroduction.setText(items.get(position).getGroupIntroduction());
        return convertView;
    }
    
    

    public List<HFGroup> getItems() {
        return items;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for visible rows
     * to refresh.
     */
    public void setItems(List<HFGroup> items) {
        this.items = items;
    }



    class ViewHolder{
        CircleImageView civGroupHeadImg;
        TextView tvGroupName;
        TextView tvGroupNum;
        TextView tvGroupIntroduction;
    }
}
