/*
 * Parses a people reply into a total from "hf_count" and a list of HFHuaner from "hf_list".
 * GetPeoples never returns null; the total is taken as given and not checked against the list
 * size.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.user.HFHuaner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * options：HFResultPeopleList---返回若干HFHuaner对象集合；
 */
public class HFResultPeopleList {

    private int totalCount;

    private ArrayList<HFHuaner> peoples = new ArrayList<HFHuaner>();

    public int GetTotalCount() {
        return totalCount;
    }

    public ArrayList<HFHuaner> GetPeoples() {
        if (peoples == null) {
            peoples = new ArrayList<HFHuaner>();
        }
        return peoples;
    }

    public HFResultPeopleList(JSONObject json) {
        try {
            totalCount = json.getInt("hf_count");//刚需字段，不容随意更改
            // Reset before the loop so only people from this reply are kept.
            peoples = new ArrayList<HFHuaner>();
            JSONArray arr = json.getJSONArray("hf_list");
            if (arr != null) {
                for (int i = 0;i < arr.length();i ++) {
                    HFHuaner person = new HFHuaner(arr.getJSONObject(i));
                    peoples.add(person);
                }
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
            // Any failure, even on one element, discards the people already added and sets the
            // total to 0, so the result is empty rather than partial.
            peoples = new ArrayList<HFHuaner>();
            totalCount = 0;
        }
    }
}
