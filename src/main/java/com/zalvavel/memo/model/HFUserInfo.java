/*
 * Serializable user profile built from a JSON object and written back to one by User2JsonObject,
 * which uses the same keys. Most string getters turn a null field into an empty string, but
 * GetUnionID, GetOriginHeadImgUrl and getTdcode return the raw field. Setters assign fields
 * directly, with no such conversion.
 */
package com.zalvavel.memo.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFUserInfo implements Serializable {
    private String uid;
    private String tdcode;

    public String GetUID(){
        return this.uid != null ? this.uid : "";
    }

    private String nickName;
    public String GetNickName(){
        return this.nickName != null ? this.nickName : "";
    }

    private String city;
    public String GetCity(){
        return this.city != null ? this.city : "";
    }

    private String province;
    public String GetProvince(){
        return this.province != null ? this.province : "";
    }

    private String country;
    public String GetCountry(){
        return this.country != null ? this.country : "";
    }

    private int sex;
    public int GetSex(){
        return this.sex;
    }

    private String languageInfo;
    public String GetLanguageInfo(){
        return this.languageInfo != null ? this.languageInfo : "";
    }

    private String openid;
    public String GetOpenID(){
        return this.openid != null ? this.openid : "";
    }

    private String unionid;
    public String GetUnionID(){
        // Unlike most getters this may return null, e.g. after the default constructor or
        // SetUnionID(null).
        return this.unionid;
    }

    private String headImgUrl;
    private String describe;

    public String GetDescribe(){
        return this.describe != null ? this.describe : "";
    }

    public String GetOriginHeadImgUrl(){
        return this.headImgUrl;
    }

    /**
     * Passes the raw URL, which may be null or empty, and the requested size to HFCommon and
     * returns its result.
     */
    public  String GetHeadImgUrl(int imgSize){
        return HFCommon.GetInit().GetHeadImageSize(this.headImgUrl, imgSize);
    }

    /**
     * Leaves every field null and sex at 0, which matches neither HFUserSexType constant.
     */
    public HFUserInfo() {
        super();
    }

    public HFUserInfo(JSONObject v_JsonObject) {
        super();
        try {
            // uid, tdcode and description are set only when present and otherwise stay null; the
            // getters turn a null uid or description into an empty string.
            if (v_JsonObject.has("uid")) {
                this.uid = v_JsonObject.getString("uid");
            }
            if (v_JsonObject.has("tdcode")) {
                this.tdcode = v_JsonObject.getString("tdcode");
            }
            if (v_JsonObject.has("description")) {
                this.describe = v_JsonObject.getString("description");
            }

            // Unlike the other optString reads, a missing nickname yields a fixed default instead
            // of an empty string.
            this.nickName = v_JsonObject.optString("nickname", "\u4eca\u65e5\u6b22\u5426");
            this.headImgUrl = v_JsonObject.optString("headimgurl");
            this.city = v_JsonObject.optString("city");
            this.province = v_JsonObject.optString("province");
            this.country = v_JsonObject.optString("country");
            this.languageInfo = v_JsonObject.optString("language");
            // sex arrives as a string, and HFCommon maps it to an int code.
            this.sex = HFCommon.GetInit().GetSexInfoFromString2Int(v_JsonObject.optString("sex"));

            if (v_JsonObject.has("unionid")){
                this.unionid = v_JsonObject.getString("unionid");
            }
            else {
                this.unionid = "";
            }

            // A missing openid falls back to unionid: {"unionid":"u1"} gives openid "u1", and with
            // neither key both become empty.
            if (v_JsonObject.has("openid")){
                this.openid = v_JsonObject.getString("openid");
            }
            else {
                this.openid = this.unionid;
            }

        } catch (JSONException e) {
            // Any JSONException overwrites fields already read with empty defaults and sex Man,
            // except tdcode, which keeps whatever was read before the failure.
            this.uid = "";
            this.nickName = "\u4eca\u65e5\u6b22\u5426";
            this.headImgUrl = "";
            this.city = "";
            this.province = "";
            this.country = "";
            this.languageInfo = "";
            this.sex = HFUserSexType.Man;
            this.openid = "";
            this.unionid = "";
            this.describe = "";
        }
    }



    public void SetHeadImgUrl(String v_imgUrl){
        this.headImgUrl = v_imgUrl;
    }

    public void SetUID(String v_uid){
        this.uid = v_uid;
    }

    public void SetNickName(String v_nickName){
        this.nickName = v_nickName;
    }

    public void SetCity(String v_city){
        this.city = v_city;
    }

    public void SetProvince(String v_province){
        this.province = v_province;
    }

    public void SetCountry(String v_country){
        this.country = v_country;
    }

    public void SetSex(int v_sex){
        this.sex = v_sex;
    }

    public void SetLanguageInfo(String v_languageInfo){
        this.languageInfo = v_languageInfo;
    }

    public void SetOpenID(String v_openID){
        this.openid = v_openID;
    }

    public void SetUnionID(String v_unionID){
        this.unionid = v_unionID;
    }

    public void SetDescribe(String v_describe){
        this.describe = v_describe;
    }

    /**
     * openid, nickname and description go through getters and so are never null; the other fields
     * are put raw, and org.json drops a key whose value is null, so a null uid or unionid is left
     * out.
     */
    public JSONObject User2JsonObject(){
        JSONObject v_jsonObject = new JSONObject();
        try {
            v_jsonObject.put("openid", this.GetOpenID());
            v_jsonObject.put("unionid", this.GetUnionID());
            v_jsonObject.put("nickname", this.GetNickName());
            v_jsonObject.put("uid", this.uid);
            v_jsonObject.put("headimgurl", this.headImgUrl);
            v_jsonObject.put("city", this.city);
            v_jsonObject.put("province", this.province);
            v_jsonObject.put("country", this.country);
            v_jsonObject.put("language", this.languageInfo);
            // sex is written as an int, while the constructor reads it back with optString and
            // converts it through HFCommon.
            v_jsonObject.put("sex", this.sex);
            v_jsonObject.put("description", this.GetDescribe());
            v_jsonObject.put("tdcode", getTdcode());
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return v_jsonObject;
    }

    public String getTdcode() {
        return tdcode;
    }

    public void setTdcode(String tdcode) {
        this.tdcode = tdcode;
    }
}
