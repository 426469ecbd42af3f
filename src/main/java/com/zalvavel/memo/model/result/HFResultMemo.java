/*
 * Wraps the single memo found under the "memo" key of a reply.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.timeline.HFMemo;

import org.json.JSONException;
import org.json.JSONObject;

public class HFResultMemo {

    private HFMemo memo;

    public HFResultMemo(JSONObject jsonMemo) {
        try {
            // The value is fetched as text and handed to HFMemo's string constructor; a missing
            // key leaves memo null.
            memo = new HFMemo(jsonMemo.getString("memo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HFMemo getMemo() {
        return memo;
    }

    public void setMemo(HFMemo memo) {
        this.memo = memo;
    }
}
