/*
 * Builds one list that mixes groups and relations under headers, with placeholder rows when either
 * section is empty. Each entry's runtime class picks one of six view types, and each type has its
 * own layout and ViewHolder class. getView first gets a holder, either by inflating the layout for
 * that type or by reading the tag of a recycled view. It then fills only the holder matching the
 * type. Because the ListView recycles views per view type, a recycled view's tag always holds the
 * holder class its type expects.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.ui.customview.CircleImageView;
import com.zalvavel.memo.ui.fragment.RelationFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//关系和群组的结合适配器

public class RelationAndGroupAdapter extends BaseAdapter {

	
	/**
	 * Holds header markers, HFGroup and HFHuaner entries together; the order of entries is the
	 * display order.
	 */
	private ArrayList<Object> list;
	private Context context;
	public RelationAndGroupAdapter(ArrayList<Object> list,Context context){
		this.list=list;
		this.context = context;
	}
	
	public ArrayList<Object> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(ArrayList<Object> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public int getItemViewType(int position) {

		// The instanceof checks run in this order, and any object matching none of them falls to
		// type 5. Binding for type 5 never casts the item, so such an object simply shows the
		// no-relations message.
		if(list.get(position) instanceof RelationFragment.Groups)					//判断是否属于我的群组表头数据类型
		{
			return 0;
		}
		else if(list.get(position) instanceof RelationFragment.Relations)//判断是否属于我的关系表头数据类型
		{
			return 1;
		}
		else if(list.get(position) instanceof HFGroup)							//判断是否属于显示我的群组数据类型
		{
			return 2;
		}
		else if(list.get(position) instanceof HFHuaner)						//判断是否属于显示关系数据数据类型
		{
			return 3;
		}
		else if(list.get(position) instanceof RelationFragment.NoGroups)					//判断是否属于显示“您还没有加入任何群组”的数据类型
		{
			return 4;
		}
		else															//判断是否属于显示“您还没有任何关系”的数据类型
		{
			return 5;
		}
	}
	
	@Override
	public int getViewTypeCount() 
	{
		
		// Must equal the number of distinct values from getItemViewType, which are 0 through 5.
		return 6;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only the holder matching this row's type is ever assigned; the others stay null, and the
		// binding switch below touches only the assigned one.
		GroupsViewHolder groupsViewHolder = null;								//显示群组信息控件管理
		MyRelationsViewHolder myRelationsViewHolder = null;						//“我的关系”表头控件管理
		MyGroupViewHolder myGroupViewHolder = null; 							//“我的群组”表头控件管理
		RelationsViewHolder relationsViewHolder = null;							//显示关系信息控件管理
		NoGroupsViewHolder   noGroupsViewHolder = null;							//显示“你没有加入任何群组”的控件管理
		NoRelationsViewHolder noRelationsViewHolder = null;						//显示“你没有任何关系”的控件管理		
		int type = getItemViewType(position);	
		if(convertView == null)
		{
			switch (type) 
			{
				case 0:
					//我的群组表头项布局加载
					convertView = LayoutInflater.from(context).inflate(R.layout.mygroup_word, null);
					myGroupViewHolder = new MyGroupViewHolder();
					myGroupViewHolder.tvMyGroup = (TextView) convertView.findViewById(R.id.tv_word);
					convertView.setTag(myGroupViewHolder);
					break;
				case 1:
					//我的关系表头项布局加载
					convertView = LayoutInflater.from(context).inflate(R.layout.mygroup_word, null);	
					myRelationsViewHolder = new MyRelationsViewHolder();
					myRelationsViewHolder.tvMyRelations = (TextView) convertView.findViewById(R.id.tv_word);
					convertView.setTag(myRelationsViewHolder);	
					break;
				case 2:
					//显示群组信息项布局加载
					convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group, null);
					groupsViewHolder = new GroupsViewHolder();
					groupsViewHolder.civGroupHeadImg = (CircleImageView) convertView.findViewById(R.id.civ_group_head_img_list);
					groupsViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name_list);
					groupsViewHolder.tvGroupNum = (TextView) convertView.findViewById(R.id.tv_group_number_list);
					groupsViewHolder.tvGroupIntroduction = (TextView) convertView.findViewById(R.id.tv_group_introduction_list);
					convertView.setTag(groupsViewHolder);
					break;
				case 3:
					//显示关系信息布局加载
					convertView = View.inflate(context,R.layout.search_users_list, null);
					relationsViewHolder = new RelationsViewHolder();
					relationsViewHolder.civHeadImg = (CircleImageView) convertView.findViewById(R.id.civ_users_headimg);
					relationsViewHolder.ivSex = (ImageView) convertView.findViewById(R.id.ivSex);
					relationsViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
					convertView.setTag(relationsViewHolder);	
					break;
				case 4:
					//显示“您还没有加入任何群组”布局加载
					convertView = LayoutInflater.from(context).inflate(R.layout.no_groups_word, null);
					noGroupsViewHolder = new NoGroupsViewHolder();
					noGroupsViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_no_group_word);
					convertView.setTag(noGroupsViewHolder);
					break;
				case 5:
					//显示“您没有任何关系”布局加载
					convertView = LayoutInflater.from(context).inflate(R.layout.no_groups_word, null);
					noRelationsViewHolder = new NoRelationsViewHolder();
					noRelationsViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_no_group_word);
					convertView.setTag(noRelationsViewHolder);
					break;
				default:
					break;
			}
			
		}
		else
		{
			// These casts rely on the recycled view having the same type as this row, which
			// follows from getViewTypeCount and getItemViewType.
			switch (type) 
			{
			case 0:
				//获取我的群组表头控件管理
				myGroupViewHolder = (MyGroupViewHolder) convertView.getTag();
				break;
			case 1:
				//获取我的关系表头控件管理
				myRelationsViewHolder = (MyRelationsViewHolder) convertView.getTag();
				break;
			case 2:
				//获取群组项信息控件管理
				groupsViewHolder = (GroupsViewHolder) convertView.getTag();
				break;
			case 3:
				//获取关系项信息控件管理
				relationsViewHolder = (RelationsViewHolder) convertView.getTag();
				break;
			case 4:
				//获取显示“您还没有加入任何群组”控件的管理
				noGroupsViewHolder = (NoGroupsViewHolder) convertView.getTag();
				break;
			case 5:
				//获取显示“您没有任何关系”控件的管理
				noRelationsViewHolder = (NoRelationsViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type)
		{
			case 0:
				// The header texts are fixed strings set on every bind, so a recycled header
				// always shows the correct title.
				myGroupViewHolder.tvMyGroup.setText("我的群组");
				break;
			case 1:
				myRelationsViewHolder.tvMyRelations.setText("我的关系");
				break;
			case 2:
				final HFGroup group = (HFGroup) list.get(position);
				groupsViewHolder.tvGroupName.setText(group.getGroupName());
				// Shows default_group_img while the group image downloads and caches it on disk.
				// The image URL comes from GetHeadImgUrl with the argument 132.
				DisplayImageOptions uilOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_group_img)
					.cacheOnDisk(true).build();
					ImageLoader.getInstance().displayImage(
						group.GetHeadImgUrl(132),
						groupsViewHolder.civGroupHeadImg, uilOptions);

				// The member count is shown with the suffix 人, for example "12人".
				groupsViewHolder.tvGroupNum.setText(group.getGroupNum()+"人");
				groupsViewHolder.tvGroupIntroduction.setText(group.getGroupIntroduction());
				break;
			case 3:
				final HFHuaner huaner=(HFHuaner)list.get(position);
				DisplayImageOptions uilOptions1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_memo)// 设置图片在下载期间显示的图片
					.cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(huaner.GetHeadImgUrl(132),
					relationsViewHolder.civHeadImg, uilOptions1);
				relationsViewHolder.tvName.setText(huaner.GetNickName());
				// Only a sex value of 1 shows the male icon; every other value, including 0, shows
				// the female icon.
				if(huaner.GetSex()==1){
					relationsViewHolder.ivSex.setImageResource(R.drawable.zhitiaoxiangqing_man);
				}else{
					relationsViewHolder.ivSex.setImageResource(R.drawable.geren_woman);
				}
				break;
			case 4:
				noGroupsViewHolder.textView.setText("您还没有加入任何群组！");
				break;
			case 5:
				noRelationsViewHolder.textView.setText("您还没有任何关系！");
				break;
			default:
				break;		
		}
		return convertView;
	}
		
	/**
	 * Each of the six holder classes caches the child views of one view type, so findViewById runs
	 * only when a row is first inflated.
	 */
	class MyGroupViewHolder
	{
		TextView   tvMyGroup;
	}
	
	class MyRelationsViewHolder
	{
		TextView   tvMyRelations;
	}
	
	class GroupsViewHolder
	{
		CircleImageView  civGroupHeadImg;
		TextView  tvGroupName;
		TextView  tvGroupNum;
		TextView  tvGroupIntroduction;
	}
	
	class RelationsViewHolder
	{
		CircleImageView  civHeadImg;				//“关系成员”的头像
		ImageView   ivSex;							//关系成员性别
		TextView   tvName;							//“关系成员”名字
	}
	
	class NoGroupsViewHolder
	{
		TextView textView;
	}
	
	class NoRelationsViewHolder
	{
		TextView textView;
	}
	
}
