/*
 * Parses a user-search reply, turning each object in the "data" array into an HFHuaner in array
 * order.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.user.HFHuaner;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HFResultUsersList implements Serializable {

    private ArrayList<HFHuaner> searchUsersList = new ArrayList<HFHuaner>();

    public ArrayList<HFHuaner> getSearchUsersList() {
        return searchUsersList;
    }

    public void setSearchUsersList(ArrayList<HFHuaner> searchUsersList) {
        this.searchUsersList = searchUsersList;
    }

    public HFResultUsersList(JSONObject jsonObject) {
        try {
            // A missing "data" key leaves the list empty; a failure on an element keeps the users
            // added before it, unlike HFResultPeopleList, which clears them.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0;i < jsonArray.length();i ++) {
                    HFHuaner hfHuaner = new HFHuaner(jsonArray.getJSONObject(i));

                    searchUsersList.add(hfHuaner);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
