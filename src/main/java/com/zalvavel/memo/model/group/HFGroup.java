/*
 * Holds one group's profile, its labels and its creator's details, filled either by setters or by
 * parsing a JSONObject. The JSON constructor reads seven keys that must be present and five
 * optional ones. serializeToJSON writes back only a subset: name, intro, head image and tourist
 * power, plus labels when there are any. The user grade, creator head image and creator uid have
 * no setter, so they are filled only by parsing and stay 0 or null on an object made with the
 * default constructor.
 */
package com.zalvavel.memo.model.group;

import com.zalvavel.memo.model.util.HFCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HFGroup implements Serializable {

	/**
	 * Values for intentFrom, which is set only through setIntentFrom; nothing in this class
	 * compares against them.
	 */
	public static final int INTENTFROMNONE = 0xFA;
	public static final int INTENTFROM = 0xD5;
	/**
	 * Values of userGrade as read from the optional user_grade key; when the key is absent
	 * userGrade stays 0, the same as USERGRADE_TOURIST.
	 */
	public static final int USERGRADE_OWNER = 7;
	public static final int USERGRADE_TOURIST = 0;
	public static final int USERGRADE_MEMBER = 1;
	/**
	 * Values of touristPower, which the JSON constructor reads and serializeToJSON writes back
	 * unchanged.
	 */
	public static final int TOURIST_POWER_OFF = 0;
	public static final int TOURIST_POWER_ON = 1;
	private String groupName;
	private int groupID;
	private String headImgUrl;
	private String groupIntroduction;
	private int groupNum;
	private int touristPower;
	/**
	 * Starts empty so parsing can append to it and serializeToJSON can test its size; getLabelList
	 * hands out this same list, so edits made by callers change the group.
	 */
	private List<String> labelList = new ArrayList<String>();
	private String groupCreateDate;
	private int userGrade;
	private int intentFrom;
	private String creatorName;
	private String creatorHeadImgUrl;
	private String creatorUID;

	public HFGroup() {

	}

	/**
	 * Keys are parsed in order inside one try, so a missing required key or a wrong type stops
	 * parsing at that key: fields read before it stay set, later ones keep their defaults, and the
	 * error is only printed.
	 */
	public HFGroup(JSONObject groupObject) {
		try {
			groupName = groupObject.getString("name");
			groupID = groupObject.getInt("group_id");
			headImgUrl = groupObject.getString("headimgurl");
			groupIntroduction = groupObject.getString("intro");
			groupNum = groupObject.getInt("group_num");
			touristPower = groupObject.getInt("tourist_power");
			// label arrives as the text of a JSON array of strings; the outer brackets are cut,
			// the rest is split on commas, and each piece loses its first and last character, e.g.
			// ["a","b"] gives a and b.
			String labels = groupObject.getString("label");
			String[] splitLabels = labels.substring(1, labels.length() - 1)
					.split(",");
			String temp;
			for (String str : splitLabels) {
				// an empty label array yields a single empty entry
				if (str.length() < 2)
					continue;
				temp = str.substring(1, str.length() - 1);
				labelList.add(temp);
			}
			// These keys may be missing; a missing key leaves its field at 0 or null without
			// raising.
			if (groupObject.has("user_grade"))
				userGrade = groupObject.getInt("user_grade");
			if (groupObject.has("creator_uid"))
				creatorUID = groupObject.getString("creator_uid");
			if (groupObject.has("creator_name"))
				creatorName = groupObject.getString("creator_name");
			if (groupObject.has("creator_headimgurl"))
				creatorHeadImgUrl = groupObject
						.getString("creator_headimgurl");
			if (groupObject.has("add_time"))
				groupCreateDate = groupObject.getString("add_time");
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * group_id, group_num, the user grade, creator data and add_time are not written; the label
	 * key is left out when the list is empty, and any error is printed while the partly filled
	 * object is still returned.
	 */
	public JSONObject serializeToJSON() {
		JSONObject groupJSON = new JSONObject();
		try {
			groupJSON.put("name", groupName);
			groupJSON.put("intro", groupIntroduction);
			groupJSON.put("headimgurl", headImgUrl);
			groupJSON.put("tourist_power", touristPower);
			// Label是数组类型数据
			if (labelList.size() > 0) {
				JSONArray labelJSONArray = new JSONArray();
				for (String label : labelList) {
					labelJSONArray.put(label);
				}
				groupJSON.put("label", labelJSONArray);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return groupJSON;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<String> labelList) {
		this.labelList = labelList;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	/**
	 * Unlike getHeadImgUrl, passes the stored URL and the requested size to HFCommon and returns
	 * whatever it produces.
	 */
	public String GetHeadImgUrl(int size) {
		return HFCommon.GetInit().GetHeadImageSize(headImgUrl, size);
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public int getTouristPower() {
		return touristPower;
	}

	public void setTouristPower(int touristPower) {
		this.touristPower = touristPower;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getGroupIntroduction() {
		return groupIntroduction;
	}

	public void setGroupIntroduction(String groupIntroduction) {
		this.groupIntroduction = groupIntroduction;
	}

	public String getGroupCreateDate() {
		return groupCreateDate;
	}

	public void setGroupCreateDate(String groupCreateDate) {
		this.groupCreateDate = groupCreateDate;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public int getUserGrade() {
		return userGrade;
	}

	public int getIntentFrom() {
		return intentFrom;
	}

	public void setIntentFrom(int intentFrom) {
		this.intentFrom = intentFrom;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getCreateHeadUrl() {
		return creatorHeadImgUrl;
	}

	public String getCreatorUID() {
		return creatorUID;
	}

}
