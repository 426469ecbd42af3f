/*
 * Serializable comment record, filled from a server JSON object or through setters, and turned
 * back into JSON for sending. The JSON constructor maps server keys to fields: add_time goes to
 * createCommentTime, p_id to parentCommentID, and item_uid to itemUID, which GetMemoID returns.
 * Nicknames and head image URLs for the author and the parent comment's author come with the
 * record, so a reply can be shown without another lookup.
 */
package com.zalvavel.memo.model.comment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFComment implements Serializable {
	private String user_uid;
	private String createCommentTime;// 创建Comment时间
	private String content;// Comment内容
	private int id;// Comment id
	/**
	 * Not part of the JSON in either direction; it is set only through SetCount and is 0
	 * otherwise.
	 */
	private int count;
	private String itemUID;
	private int parentCommentID;// 父节点commentID
	private String userNickname;// 评论人昵称
	private String userHeadImgUrl;// 评论人头像
	private String parentUserUID;
	private String parentUserNickname;

	public HFComment() {
		super();
	}

	/**
	 * Every key up to user_headimgurl is required. If any of them is missing or has the wrong
	 * type, the JSONException resets every field to an empty string or 0, dropping values already
	 * read. The two parent-user keys use optString, so a top-level comment without them gets empty
	 * strings instead of failing.
	 */
	public HFComment(JSONObject JsonObj) {
		try {
			user_uid = JsonObj.getString("user_uid");
			createCommentTime = JsonObj.getString("add_time");
			content = JsonObj.getString("content");
			id = JsonObj.getInt("id");
			itemUID = JsonObj.getString("item_uid");
			parentCommentID = JsonObj.getInt("p_id");
			userNickname = JsonObj.getString("user_nickname");
			userHeadImgUrl = JsonObj.getString("user_headimgurl");
			parentUserUID = JsonObj.optString("p_user_uid");
			parentUserNickname = JsonObj.optString("p_user_nickname");
		} catch (JSONException e) {
			user_uid = "";
			createCommentTime = "";
			content = "";
			id = 0;
			itemUID = "";
			parentCommentID = 0;
			userNickname = "";
			userHeadImgUrl = "";
			parentUserUID = "";
			parentUserNickname = "";
		}
	}

	/**
	 * Writes only item_uid, content and p_id; the id, time and user details are left out. With
	 * org.json, a null itemUID or content removes the key instead of writing null, so that field
	 * is missing from the result.
	 */
	public JSONObject serializeToJson() {
		JSONObject JsonObject = new JSONObject();
		try {
			JsonObject.put("item_uid", this.itemUID);
			JsonObject.put("content", this.content);
			JsonObject.put("p_id", this.parentCommentID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return JsonObject;
	}

	public String GetUserUID() {
		return user_uid;
	}

	public String GetCreateCommentTime() {
		return createCommentTime;
	}

	public String GetContent() {
		return content;
	}

	public int GetCommentID() {
		return id;
	}

	public String GetMemoID() {
		return itemUID;
	}

	public int GetParentCommentID() {
		return parentCommentID;
	}

	public String GetUserNickname() {
		return userNickname;
	}

	public String GetUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public String GetParentUserUID() {
		return parentUserUID;
	}

	public String GetParentUserNickname() {
		return parentUserNickname;
	}

	public int GetCount() {
		return count;
	}

	public void SetUserUID(String userID) {
		user_uid = userID;
	}

	public void SetCreateCommentTime(String _createCommentTime) {
		createCommentTime = _createCommentTime;
	}

	public void SetContent(String _content) {
		content = _content;
	}

	public void SetCommentID(int _id) {
		id = _id;
	}

	public void SetMemoID(String _memoID) {
		itemUID = _memoID;
	}

	public void SetParentCommentID(int _parentCommentID) {
		parentCommentID = _parentCommentID;
	}

	public void SetUserNickname(String _userNickName) {
		userNickname = _userNickName;
	}

	public void SetUserHeadImgUrl(String _userHeadImgUrl) {
		userHeadImgUrl = _userHeadImgUrl;
	}

	public void SetParentUserUID(String _parentUserUID) {
		parentUserUID = _parentUserUID;
	}

	public void SetParentUserNickname(String _parentUserNickname) {
		parentUserNickname = _parentUserNickname;
	}

	public void SetCount(int _count) {
		count = _count;
	}
}
