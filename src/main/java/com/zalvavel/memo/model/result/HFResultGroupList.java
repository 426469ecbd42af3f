/*
 * Turns a JSON array of group objects into a list of HFGroup, one per element and in array order.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.group.HFGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HFResultGroupList implements Serializable{

    List<HFGroup> listGroup = new ArrayList<HFGroup>();

    public HFResultGroupList(JSONArray jsonArray) {
        // A failure part way, including a null array, keeps the groups already added and drops the
        // rest.
        try {
            for (int i = 0;i < jsonArray.length();i ++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                HFGroup hfGroup = new HFGroup(jsonObject);

                listGroup.add(hfGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<HFGroup> getListGroup() {
        return listGroup;
    }

    public void setListGroup(List<HFGroup> listGroup) {
        this.listGroup = listGroup;
    }
}
