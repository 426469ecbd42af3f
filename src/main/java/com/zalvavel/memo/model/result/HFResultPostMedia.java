/*
 * Holds the media uid returned after an upload, using "0" when there is none.
 */
package com.zalvavel.memo.model.result;

import org.json.JSONException;
import org.json.JSONObject;

public class HFResultPostMedia {

    private String media_uid;

    public HFResultPostMedia() {
        // "0" is the value for no uid here and after a parse failure, so callers cannot tell the
        // two cases apart.
        media_uid = "0";
    }

    public HFResultPostMedia(JSONObject jsonObject) {
        try {
            media_uid = jsonObject.getString("media_uid");
        } catch (JSONException exp) {
            exp.printStackTrace();
            media_uid = "0";
        }
    }

    public String GetMediaUID() {
        return media_uid;
    }
}
