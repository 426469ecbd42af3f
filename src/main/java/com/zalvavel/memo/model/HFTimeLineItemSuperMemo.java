package com.zalvavel.memo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timeline entry of type 1 that is parsed from, and written back to, the server's JSON.
 */
public class HFTimeLineItemSuperMemo extends HFTimeLineItemBase  implements Serializable  {

    //region 属性操作
    private int clickHuanOrFou;
    public int getClickHuanOrFou() {
        return clickHuanOrFou;
    }

    public void setClickHuanOrFou(int clickHuanOrFou) {
        this.clickHuanOrFou = clickHuanOrFou;
    }
    //endregion

    //region 构造函数  HFTimeLineItemSuperMemo()
    public HFTimeLineItemSuperMemo() {
        // Both constructors set type to 1, which serializeToJson writes out as "type".
        super();
        type = 1;
    }

    public HFTimeLineItemSuperMemo(JSONObject v_jsonObj) {
        super();
        type = 1;
        // Every key below is required. A missing one throws, and the catch then leaves that field
        // and all later ones at their defaults, including mediaBaseList.
        try {
            this.groupUID = v_jsonObj.getString("uid");
            this.creatorNickName = v_jsonObj.getString("creator_nickname");
            this.title = v_jsonObj.getString("title");
            this.content = v_jsonObj.getString("content");
            this.visibility = v_jsonObj.getInt("visibility");
            this.placeLatitude = v_jsonObj.getString("place_latitude");
            this.placeLongitude = v_jsonObj.getString("place_longitude");
            this.placeName = v_jsonObj.getString("place_name");
            this.createUID = v_jsonObj.getString("creator_uid");
            this.addTime = HFCommon.GetInit().String2Date(v_jsonObj.getString("add_time"));
            this.creatorSex = v_jsonObj.getInt("creator_sex");
            this.creatorHeadImgUrl = v_jsonObj.getString("creator_headimgurl");
            this.weather = v_jsonObj.getString("weather");
            this.mood = v_jsonObj.getString("mood");
            this.huanCount = v_jsonObj.getInt("huan_count");
            this.fouCount = v_jsonObj.getInt("fou_count");
            this.commentCount = v_jsonObj.getInt("comment_count");
            this.clickHuanOrFou = v_jsonObj.getInt("hf");

            // media_type: 1 图片, 2 文字, 4 链接, 7 视频
            JSONArray v_mediaList = v_jsonObj.getJSONArray("media_list");
            List<HFMediaBase> v_mediaBaseList = new ArrayList<HFMediaBase>();
            // Entries with any media_type other than 1, 2, 4 or 7 are skipped. A non-object entry
            // throws ClassCastException, which the JSONException catch does not take.
            for (int i = 0; i < v_mediaList.length(); i++){
                JSONObject v_mediaObj = (JSONObject) v_mediaList.get(i);
                if (v_mediaObj.getInt("media_type") == 1){
                    HFMediaPicture v_mediaPicture = new HFMediaPicture();
                    v_mediaPicture.setmMediaUID(v_mediaObj.getString("media_uid"));
                    v_mediaPicture.setWidth(v_mediaObj.getInt("width"));
                    v_mediaPicture.setHeight(v_mediaObj.getInt("height"));
                    v_mediaBaseList.add(v_mediaPicture);
                }
                else if (v_mediaObj.getInt("media_type") == 2){
                    HFMediaTxt v_mediaTxt = new HFMediaTxt();
                    v_mediaTxt.setContent(v_mediaObj.getString("text"));
                    v_mediaBaseList.add(v_mediaTxt);
                }
                else if (v_mediaObj.getInt("media_type") == 4){
                    HFMediaUrl v_mediaUrl = new HFMediaUrl();
                    v_mediaUrl.setUrl(v_mediaObj.getString("url"));
                    v_mediaUrl.setDescription(v_mediaObj.getString("title"));
                    v_mediaBaseList.add(v_mediaUrl);
                }
                else if (v_mediaObj.getInt("media_type") == 7){
                    HFMediaVideoUrl v_hfMediaVideoUrl = new HFMediaVideoUrl();
                    v_hfMediaVideoUrl.setVideoUrl(v_mediaObj.getString("url"));
                    v_mediaBaseList.add(v_hfMediaVideoUrl);
                }
            }
            // Assigned only after the whole loop succeeds, so a bad entry leaves mediaBaseList as
            // it was before parsing.
            this.mediaBaseList = v_mediaBaseList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 方法  public JSONObject serializeToJson()
    public JSONObject serializeToJson(){
        JSONObject v_jsonObject = new JSONObject();
        try {
            v_jsonObject.put("type", this.type);
            v_jsonObject.put("visibility", this.visibility);
            v_jsonObject.put("title", this.title);
            v_jsonObject.put("place_longitude", this.placeLongitude);
            v_jsonObject.put("place_latitude", this.placeLatitude);
            v_jsonObject.put("place_name", this.placeName);
            v_jsonObject.put("weather", this.weather);
            v_jsonObject.put("mood", this.mood);
            v_jsonObject.put("content", this.content);
            v_jsonObject.put("uid", this.groupUID);

            // With no media the key is omitted instead of being written as an empty array.
            if ((this.mediaBaseList != null) && (this.mediaBaseList.size() > 0)){
                JSONArray v_jsonArray = new JSONArray();
                // An item of any other class is still appended, as an empty object.
                for (HFMediaBase mediaObj : this.mediaBaseList) {
                    JSONObject v_mediaObj = new JSONObject();
                    if (mediaObj instanceof HFMediaTxt){
                        // The parser above maps media_type 1, 2, 4 and 7 to these classes.
                        // getMediaType must return the same codes for a round trip to work.
                        v_mediaObj.put("media_type", mediaObj.getMediaType());
                        v_mediaObj.put("text", ((HFMediaTxt) mediaObj).getContent());
                    }
                    else if (mediaObj instanceof  HFMediaUrl){
                        v_mediaObj.put("media_type", mediaObj.getMediaType());
                        v_mediaObj.put("url", ((HFMediaUrl) mediaObj).getUrl());
                        v_mediaObj.put("title", ((HFMediaUrl) mediaObj).getDescription());
                    }
                    else if (mediaObj instanceof HFMediaPicture){
                        v_mediaObj.put("media_type", mediaObj.getMediaType());
                        // Keys mirror those read in the JSON constructor for each media type.
                        v_mediaObj.put("media_uid", ((HFMediaPicture) mediaObj).getmMediaUID());
                        v_mediaObj.put("width", ((HFMediaPicture) mediaObj).getWidth());
                        v_mediaObj.put("height", ((HFMediaPicture) mediaObj).getHeight());
                    }
                    else if (mediaObj instanceof HFMediaVideoUrl){
                        v_mediaObj.put("media_type", mediaObj.getMediaType());
                        v_mediaObj.put("url", ((HFMediaVideoUrl) mediaObj).getVideoUrl());
                    }
                    v_jsonArray.put(v_mediaObj);
                }
                v_jsonObject.put("media_list", v_jsonArray);
            }

        } catch (JSONException e) {
            // A failing put returns whatever had been added before it.
            e.printStackTrace();
        }
        return  v_jsonObject;
    }
    //endregion

    //region 属性  placeLongitude
    private String placeLongitude;
    public String getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(String placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    private String mood;
    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    private String placeName;
    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    //endregion

    private String weather;
    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    private String placeLatitude;
    public String getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(String placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    //region 私有属性
    private static final long serialVersionUID = 1L;
    //endregion
}
