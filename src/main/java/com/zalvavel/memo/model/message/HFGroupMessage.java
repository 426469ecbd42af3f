/*
 * Group message built once from a server JSON object; after construction every field is read-only
 * except state, which setState can change.
 */
package com.zalvavel.memo.model.message;

import com.zalvavel.memo.model.util.HFCommon;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HFGroupMessage {
	private int msgID;
	private int type;
	private int state;
	private String groupName;
	private String description;
	private Date time;

	/**
	 * Keys are read in order, and a JSONException stops at the failing key so later fields keep
	 * their defaults; for example a missing "group_name" leaves groupName, description and time
	 * null. An unparsable "add_time" does not throw, because String2Date returns the current time
	 * instead.
	 */
	public HFGroupMessage(JSONObject json) {
		try {
			msgID = json.getInt("msg_id");
			type = json.getInt("type");
			state = json.getInt("state");
			groupName = json.getString("group_name");
			description = json.getString("description");
			time = HFCommon.GetInit().String2Date(json.getString("add_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getMsgID() {
		return msgID;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public Date getTime() {
		return time;
	}
}
