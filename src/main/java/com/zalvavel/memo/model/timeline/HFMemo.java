/*
 * Holds one memo of a timeline and converts it between JSON and Java fields. The String
 * constructor parses a JSON object, filling optional fields only when their keys exist and falling
 * back to InitDefaultMemo on any JSON error. The no-argument constructor uses those same defaults.
 * serializeToJson builds an outgoing object with a partly different key set and at most one image.
 * Image URLs are the HFCommon image base plus the media UID plus "&thumb=0", built the same way by
 * the parser and by addNewPicture.
 */
package com.zalvavel.memo.model.timeline;

import com.zalvavel.memo.model.media.HFMemoImg;
import com.zalvavel.memo.model.util.HFCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HFMemo implements Serializable {

	public int event_id;
	public int memo_id;
	public Date add_time;
	public String create_uid;
	public int memoType;
	public String content;
	public int memoState;
	public String create_nickName;
	public String create_headimg;
	public int huanCount;
	public int fouCount;
	public int newHuanCount;
	public int newFouCount;
	public int topState;
    public Boolean deleted;
	public ArrayList<HFMemoImg> imgList;
	/**
	 * InitDefaultMemo never touches is_public, so it keeps 0 or any value already parsed before a
	 * failure.
	 */
	public int is_public;

	/**
	 * JSON errors are printed and the object built so far is returned, never null. Several keys
	 * differ from those the String constructor reads, for example topstate against top and
	 * huanCount against huan_count.
	 */
	public JSONObject serializeToJson() {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("event_id", this.event_id);
			jsonData.put("memo_id", this.memo_id);
			jsonData.put("add_time", this.add_time);
			jsonData.put("creator_uid", this.create_uid);
			jsonData.put("type", this.memoType);
			jsonData.put("content", this.content);
			jsonData.put("state", this.memoState);
			jsonData.put("topstate", this.topState);

			jsonData.put("creator_nickname", this.create_nickName);
			jsonData.put("creator_headimgurl", this.create_headimg);

			jsonData.put("huanCount", this.huanCount);
			jsonData.put("fouCount", this.fouCount);
			jsonData.put("newHuanCount", this.newHuanCount);
			jsonData.put("newFouCount", this.newFouCount);
            // org.json's put with a null value removes the key, so a memo whose deleted is still
            // null is sent without memo_delete.
            jsonData.put("memo_delete",this.deleted);

            // Only the first image is sent, as a one-element media_list whose media_type is the
            // string "1"; width, height and URL are left out. A null or empty list omits
            // media_list entirely.
            if(this.imgList != null && this.imgList.size()>0){
                JSONObject imgJSONData = new JSONObject();
                imgJSONData.put("media_type","1")
                          .put("media_uid",this.imgList.get(0).getmMediaUID());

                JSONArray imgJSONArray = new JSONArray();
                imgJSONArray.put(imgJSONData);
                jsonData.put("media_list",imgJSONArray);
            }

        } catch (JSONException exp) {
			exp.printStackTrace();
		}

		return jsonData;
	}

	/**
	 * Required keys are read with get calls, which throw JSONException when a key is absent. The
	 * catch then calls InitDefaultMemo, which overwrites the fields already parsed, so one bad key
	 * or malformed text yields a default memo rather than a partial one.
	 */
	public HFMemo(String memoJson) {
		try {
			JSONObject jsonObject = new JSONObject(memoJson);
			this.event_id = jsonObject.getInt("event_id");
			this.memo_id = jsonObject.getInt("memo_id");
			// 需要测试时间格式转换
			this.add_time = HFCommon.GetInit().String2Date(
					jsonObject.getString("add_time"));
			this.create_uid = jsonObject.getString("creator_uid");
			this.memoType = jsonObject.getInt("type");
			this.content = jsonObject.getString("content");

			// These optional keys are guarded with has(), so if one is absent its field keeps the
			// Java default of 0 instead of aborting the parse.
			if (jsonObject.has("is_public")) {
				this.is_public = jsonObject.getInt("is_public");
			}

			if (jsonObject.has("top"))
				this.topState = jsonObject.getInt("top");
			if (jsonObject.has("state"))
				this.memoState = jsonObject.getInt("state");

			this.create_nickName = jsonObject.getString("creator_nickname");
			this.create_headimg = jsonObject.getString("creator_headimgurl");

			if (jsonObject.has("huan_count"))
				this.huanCount = jsonObject.getInt("huan_count");
			if (jsonObject.has("fou_count"))
				this.fouCount = jsonObject.getInt("fou_count");
			if (jsonObject.has("new_huan_count"))
				this.newHuanCount = jsonObject.getInt("new_huan_count");
			if (jsonObject.has("new_fou_count"))
				this.newFouCount = jsonObject.getInt("new_fou_count");

            if (jsonObject.has("memo_delete")) {
            }

			// imgList is created only when media_list is present and otherwise stays null here;
			// getImgList covers that case.
			if (jsonObject.has("media_list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("media_list");
				this.imgList = new ArrayList<HFMemoImg>();
				for (int j = 0; j < jsonArray.length(); j++) {
					// A non-object entry throws ClassCastException, which the JSONException catch
					// does not handle.
					JSONObject object = (JSONObject) jsonArray.get(j);

					HFMemoImg hfMemoImg = new HFMemoImg(
							object.getString("media_uid"));
					// For media_uid "abc" the URL is the base followed by "abc&thumb=0". Width and
					// height are required for each entry; if one is missing, the whole memo is
					// reset through the catch.
					hfMemoImg.setURL(HFCommon.GetInit().GetHFMemoImg_URL()
							+ object.getString("media_uid") + "&thumb=0");
					hfMemoImg.setWidth(object.getInt("width"));
					hfMemoImg.setHeight(object.getInt("height"));
					this.imgList.add(hfMemoImg);
				}
			}

		} catch (JSONException exp) {
			exp.printStackTrace();
			InitDefaultMemo();
		}

	}

	public HFMemo() {
		// Default constructor
		InitDefaultMemo();
	}

	/**
	 * Puts every field except is_public into a fixed placeholder state: empty strings, zero
	 * counters, the HFCommon error head image, deleted set to true and a new empty image list.
	 */
	private void InitDefaultMemo() {
		this.event_id = 0;
		this.memo_id = 0;
		// The deprecated Date constructor counts years from 1900 and months from 0, hence the
		// subtraction and month 0.
		this.add_time = new Date(2000 - 1900, 0, 1, 0, 0, 0);
		this.create_uid = "";
		this.memoType = 1;
		this.content = "";
		this.memoState = 3;
		this.create_nickName = "";
		this.create_headimg = HFCommon.GetInit().GetHFErrHeadImg();
		this.topState = 0;
		this.huanCount = 0;
		this.fouCount = 0;
		this.newHuanCount = 0;
		this.newFouCount = 0;
        this.deleted = true;
		this.imgList = new ArrayList<HFMemoImg>();
	}

	/**
	 * Creates the list when it is null, so addNewPicture can add to it even after setImgList(null)
	 * or after a parse without media_list.
	 */
	public ArrayList<HFMemoImg> getImgList() {
		if (this.imgList == null) {
			this.imgList = new ArrayList<HFMemoImg>();
		}
		return imgList;
	}

	public void setImgList(ArrayList<HFMemoImg> imgList) {
		this.imgList = imgList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getEvent_id() {
		return event_id;
	}

	public void setEvent_id(int event_id) {
		this.event_id = event_id;
	}

	public int getMemo_id() {
		return memo_id;
	}

	public void setMemo_id(int memo_id) {
		this.memo_id = memo_id;
	}

	public Date getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Date add_time) {
		this.add_time = add_time;
	}

	public String getCreate_uid() {
		return create_uid;
	}

	public void setCreate_uid(String create_uid) {
		this.create_uid = create_uid;
	}

	public String getCreate_nickName() {
		return create_nickName;
	}

	public void setCreate_nickName(String create_nickName) {
		this.create_nickName = create_nickName;
	}

	public String getCreate_headimg() {
		return create_headimg;
	}

	public void setCreate_headimg(String create_headimg) {
		this.create_headimg = create_headimg;
	}

	public int getMemoType() {
		return memoType;
	}

	public void setMemoType(int memoType) {
		this.memoType = memoType;
	}

	public int getMemoState() {
		return memoState;
	}

	public void setMemoState(int memoState) {
		this.memoState = memoState;
	}

	public int getHuanCount() {
		return huanCount;
	}

	public void setHuanCount(int huanCount) {
		this.huanCount = huanCount;
	}

	public int getFouCount() {
		return fouCount;
	}

	public void setFouCount(int fouCount) {
		this.fouCount = fouCount;
	}

	public int getNewHuanCount() {
		return newHuanCount;
	}

	public void setNewHuanCount(int newHuanCount) {
		this.newHuanCount = newHuanCount;
	}

	public int getNewFouCount() {
		return newFouCount;
	}

	public void setNewFouCount(int newFouCount) {
		this.newFouCount = newFouCount;
	}

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public int getTopState() {
		return topState;
	}

	public void setTopState(int topState) {
		this.topState = topState;
	}

	/**
	 * Sets only the UID and URL of the new image, using the parser's URL pattern; width and height
	 * stay unset.
	 */
	public void addNewPicture(String mediaUID) {
		HFMemoImg hfMemoImg = new HFMemoImg(mediaUID);
		hfMemoImg.setURL(HFCommon.GetInit().GetHFMemoImg_URL() + mediaUID
				+ "&thumb=0");
		getImgList().add(hfMemoImg);
	}

	public int getIs_public() {
		return is_public;
	}

	public void setIs_public(int is_public) {
		this.is_public = is_public;
	}

}
