/*
 * Represents a type 1 timeline item that is read from or sent as JSON, built on the shared fields
 * of HFTimeLineItemBase. The JSON constructor reads every field with required get calls and turns
 * media_list into typed media objects chosen by media_type. serializeToJson writes a smaller set
 * of fields plus the media list back out. Each direction picks the media subtype with one branch
 * per type, so a new media kind needs a branch in both.
 */
package com.zalvavel.memo.model.timeline;

import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFMediaUrl;
import com.zalvavel.memo.model.media.HFMediaVideoUrl;
import com.zalvavel.memo.model.util.HFCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HFTimeLineItemSuperMemo extends HFTimeLineItemBase implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private String placeLatitude; // 纬度
	private String placeLongitude; // 经度
	private String placeName;
	private String weather; // 天气
	private String mood; // 心情
	private String groupId;
	/**
	 * Filled from the JSON key "hf"; serializeToJson does not write it.
	 */
	private int clickHuanOrFou;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getClickHuanOrFou() {
		return clickHuanOrFou;
	}

	public void setClickHuanOrFou(int clickHuanOrFou) {
		this.clickHuanOrFou = clickHuanOrFou;
	}

	/**
	 * type is set to 1 in both constructors before any parsing, so it holds even when parsing
	 * fails.
	 */
	public HFTimeLineItemSuperMemo() {

		this.type = 1;
	}

	public HFTimeLineItemSuperMemo(JSONObject jsonObject) {

		this.type = 1;
		// Every key is required. The first missing or mistyped key throws and its stack trace is
		// printed. Fields assigned before that point keep their values and later ones stay unset,
		// so a failed parse leaves a partly filled item.
		try {
			this.groupUID = jsonObject.getString("uid");
			this.creatorNickName = jsonObject.getString("creator_nickname");
			this.title = jsonObject.getString("title");
			this.content = jsonObject.getString("content");
			this.visibility = jsonObject.getInt("visibility");
			this.placeLatitude = jsonObject.getString("place_latitude");
			this.placeLongitude = jsonObject.getString("place_longitude");
			this.placeName = jsonObject.getString("place_name");

			this.createUID = jsonObject.getString("creator_uid");
			this.addTime = HFCommon.GetInit().String2Date(
					jsonObject.getString("add_time"));
			this.creatorSex = jsonObject.getInt("creator_sex");
			this.creatorHeadImgUrl = jsonObject
					.getString("creator_headimgurl");
			this.weather = jsonObject.getString("weather");
			this.mood = jsonObject.getString("mood");
			this.huanCount = jsonObject.getInt("huan_count");
			this.fouCount = jsonObject.getInt("fou_count");
			this.commentCount = jsonObject.getInt("comment_count");
			this.clickHuanOrFou = jsonObject.getInt("hf");

			JSONArray jsonArray = jsonObject.getJSONArray("media_list");
			List<HFMediaBase> hfMediaBases = new ArrayList<HFMediaBase>();
			for (int j = 0; j < jsonArray.length(); j++) {
				// A non-object entry throws ClassCastException, which this catch does not handle.
				JSONObject object = (JSONObject) jsonArray.get(j);

				// 如果是图片的话
				if (object.getInt("media_type") == HFMediaBase.MEDIA_TYPE_PIC) {
					HFMediaPicture hfMediaPicture = new HFMediaPicture();
					hfMediaPicture.setmMediaUID(object.getString("media_uid"));
					hfMediaPicture.setWidth(object.getInt("width"));
					hfMediaPicture.setHeight(object.getInt("height"));
					hfMediaBases.add(hfMediaPicture);
				}
				// 如果是文本的话
				else if (object.getInt("media_type") == HFMediaBase.MEDIA_TYPE_TXT) {
					HFMediaTxt hfMediaTxt = new HFMediaTxt();
					hfMediaTxt.setContent(object.getString("text"));
					hfMediaBases.add(hfMediaTxt);

				} else if (object.getInt("media_type") == HFMediaBase.MEDIA_TYPE_URL) {
					HFMediaUrl hfMediaUrl = new HFMediaUrl();
					hfMediaUrl.setUrl(object.getString("url"));
					hfMediaUrl.setDescription(object.getString("title"));
					hfMediaBases.add(hfMediaUrl);
				} else if (object.getInt("media_type") == HFMediaBase.MEDIA_TYPE_VIDEO_URL) {
					HFMediaVideoUrl hfMediaVideoUrl = new HFMediaVideoUrl();
					hfMediaVideoUrl.setVideoUrl(object.getString("url"));
					hfMediaBases.add(hfMediaVideoUrl);
				}
			}

			// The list is assigned only after the whole loop succeeds, so a bad media entry leaves
			// mediaBaseList as it was before this constructor ran.
			this.mediaBaseList = hfMediaBases;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the object built so far even if a put fails. Creator data, counts, add time and
	 * clickHuanOrFou are not written. uid comes from groupUID, while group_id comes from groupId,
	 * which the JSON constructor never reads.
	 */
	public JSONObject serializeToJson() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("type", this.type);
			jsonObject.put("visibility", this.visibility);
			jsonObject.put("title", this.title);
			jsonObject.put("place_longitude", this.placeLongitude);
			jsonObject.put("place_latitude", this.placeLatitude);
			jsonObject.put("place_name", this.placeName);
			jsonObject.put("weather", this.weather);
			jsonObject.put("mood", this.mood);
			jsonObject.put("content", this.content);
			jsonObject.put("uid", this.groupUID);
			jsonObject.put("group_id", this.groupId);

			// A null or empty mediaBaseList omits media_list instead of sending an empty array.
			if (this.mediaBaseList != null && this.mediaBaseList.size() > 0) {
				JSONArray jsonArray = new JSONArray();

				for (HFMediaBase hfMediaBase : this.mediaBaseList) {
					JSONObject jsonObject2 = new JSONObject();

					// The instanceof checks run in this order, so a subclass of an earlier type
					// takes that branch. An element of any other type still adds an empty object
					// to the array.
					if (hfMediaBase instanceof HFMediaTxt) {
						jsonObject2.put("media_type",
								hfMediaBase.getMediaType());
						jsonObject2
								.put("text", ((HFMediaTxt) hfMediaBase).getContent());
					} else if (hfMediaBase instanceof HFMediaUrl) {
						jsonObject2.put("media_type",
								hfMediaBase.getMediaType());
						jsonObject2.put("url", ((HFMediaUrl) hfMediaBase).getUrl());
						jsonObject2.put("title", ((HFMediaUrl) hfMediaBase).getDescription());
					} else if (hfMediaBase instanceof HFMediaPicture) {
						// 如果是图片的话
						jsonObject2.put("media_type",
								hfMediaBase.getMediaType());
						jsonObject2.put("media_uid", ((HFMediaPicture)hfMediaBase).getmMediaUID());
						jsonObject2.put("width", ((HFMediaPicture)hfMediaBase).getWidth());
						jsonObject2.put("height",
								((HFMediaPicture)hfMediaBase).getHeight());
					} else if (hfMediaBase instanceof HFMediaVideoUrl) {
						jsonObject2.put("media_type",
								hfMediaBase.getMediaType());
						jsonObject2.put("url",
								((HFMediaVideoUrl) hfMediaBase)
										.getVideoUrl());
					}

					jsonArray.put(jsonObject2);
				}
				jsonObject.put("media_list", jsonArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public String getPlaceLongitude() {
		return placeLongitude;
	}

	public void setPlaceLongitude(String placeLongitude) {
		this.placeLongitude = placeLongitude;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getPlaceLatitude() {
		return placeLatitude;
	}

	public void setPlaceLatitude(String placeLatitude) {
		this.placeLatitude = placeLatitude;
	}

}
