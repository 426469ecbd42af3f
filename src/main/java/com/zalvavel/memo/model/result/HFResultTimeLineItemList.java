/*
 * Builds timeline items from a JSON array, keeping only elements whose "type" is 1 and wrapping
 * each as an HFTimeLineItemSuperMemo. Items keep their array order; elements of other types are
 * skipped.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HFResultTimeLineItemList {

    private ArrayList<HFTimeLineItemBase>  hfTimeLineItemList  = new ArrayList<HFTimeLineItemBase>();

    public HFResultTimeLineItemList(JSONArray jsonArray) {
        try {
            // An element without an integer "type", or a null array, throws; the catch stops the
            // loop and keeps the items already added.
            for(int i = 0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Only type 1 is handled, so other values give no entry and the list can be
                // shorter than the array.
                if (jsonObject.getInt("type") == 1) {
                     HFTimeLineItemSuperMemo hfTimeLineItemSuperMemo =
                             new HFTimeLineItemSuperMemo(jsonObject);

                    hfTimeLineItemList.add(hfTimeLineItemSuperMemo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<HFTimeLineItemBase> getHfTimeLineItemList() {
        return hfTimeLineItemList;
    }

    public void setHfTimeLineItemList(ArrayList<HFTimeLineItemBase> hfTimeLineItemList) {
        this.hfTimeLineItemList = hfTimeLineItemList;
    }
}
