/*
 * Reads an update-check reply into download URL, version strings, description and an update
 * action. The constructor parses everything at once; the getters return the stored values.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.enumtype.HFUpdateActionType;

import org.json.JSONException;
import org.json.JSONObject;

public class HFResultCheckUpdate {

    private String appURL;

    public String GetAppUrl() {
        return appURL;
    }

    private String versionCode;

    public String GetVersionCode() {

        return versionCode;
    }

    private String versionMini;

    public String GetVersioinMini() {
        return versionMini;
    }

    private String desc;

    public String GetDesc() {
        return desc;
    }

    private HFUpdateActionType type;

    public HFUpdateActionType GetUpdateActionType() {
        return type;
    }

    public HFResultCheckUpdate(JSONObject jsonObject) {
        try {
            appURL = jsonObject.getString("app_url");
            versionMini = jsonObject.getString("version_mini");
            versionCode = jsonObject.getString("version_code");
            // action_type is used as a position into HFUpdateActionType.values(), so 0 picks the
            // first declared constant and the declaration order must match the server's numbers.
            type = HFUpdateActionType.values()[jsonObject.getInt("action_type")];
            desc = jsonObject.getString("desc");
        } catch (JSONException exp) {
            // Any missing key resets every field, including ones already read, so a partial reply
            // looks the same as an empty one with no update action.
            appURL = "";
            versionMini = "";
            versionCode = "";
            type = HFUpdateActionType.HFUpdateActionTypeNo;
            desc = "";
            exp.printStackTrace();
        }
    }
}
