/*
 * Turns a JSON array of comment objects into a list of HFComment, one per element and in array
 * order.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.comment.HFComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HFResultCommentList {

    ArrayList<HFComment>  hfCommentList=new ArrayList<HFComment>();

    public HFResultCommentList(JSONArray jsonArray) {
        // Any failure, including a null array, stops the loop but keeps the comments added so far;
        // the list is never null unless the setter replaces it.
        try {
            for (int i = 0;i < jsonArray.length();i ++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HFComment hfComment = new HFComment(jsonObject);

                hfCommentList.add(hfComment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<HFComment> getHfCommentList() {
        return hfCommentList;
    }

    public void setHfCommentList(ArrayList<HFComment> hfCommentList) {
        this.hfCommentList = hfCommentList;
    }


}
