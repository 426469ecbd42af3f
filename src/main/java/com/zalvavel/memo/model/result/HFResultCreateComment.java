/*
 * Reads the reply to a comment-creation request into nine string fields, one for each JSON key.
 */
package com.zalvavel.memo.model.result;

import org.json.JSONObject;

public class HFResultCreateComment {

    private String addTime;

    private String bd_user_id;

    private String content;

    private String id;

    private String itemCreatorNickName;

    private String itemCreatorUid;

    private String pId;

    private String userUid;

    private String itemUid;

    public HFResultCreateComment(JSONObject jsonObject) {
        // Keys are read in this order and the first missing one throws, leaving it and all later
        // fields null while earlier ones keep their values.
        try {
            addTime = jsonObject.getString("add_time");
            bd_user_id = jsonObject.getString("bd_user_id");
            content = jsonObject.getString("content");
            id = jsonObject.getString("id");
            itemCreatorNickName = jsonObject.getString("item_creator_nickname");
            itemCreatorUid = jsonObject.getString("item_creator_uid");
            pId = jsonObject.getString("p_id");
            userUid = jsonObject.getString("user_uid");
            itemUid = jsonObject.getString("item_uid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
