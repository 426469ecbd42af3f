/*
 * Personal message built once from a server JSON object and read-only afterwards.
 */
package com.zalvavel.memo.model.message;

import com.zalvavel.memo.model.util.HFCommon;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HFPersonalMessage {
	private String itemUID;
	private String creatorNickName;
	private String description;
	private Date date;

	/**
	 * A JSONException stops at the failing key so later fields stay null, e.g. a missing
	 * "creator_nickname" leaves description and date null; an unparsable "add_time" becomes the
	 * current time through String2Date.
	 */
	public HFPersonalMessage(JSONObject json) {
		try {
			itemUID = json.getString("item_uid");
			creatorNickName = json.getString("creator_nickname");
			description = json.getString("description");
			date = HFCommon.GetInit().String2Date(json.getString("add_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getItemUID() {
		return itemUID;
	}

	public String getCreatorNickName() {
		return creatorNickName;
	}

	public String getDescription() {
		return description;
	}

	public Date getDate() {
		return date;
	}
}
