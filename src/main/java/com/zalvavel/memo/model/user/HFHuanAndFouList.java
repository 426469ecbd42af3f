/*
 * Builds a list of HFHuaner objects, one per object in a JSON array, and exposes that list.
 */
package com.zalvavel.memo.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HFHuanAndFouList implements Serializable {
	private List<HFHuaner> huanAndFouList = new ArrayList<HFHuaner>();

	/**
	 * A JSONException at element i stops the loop, keeping the elements added before it; with a
	 * bad third element only the first two remain.
	 */
	public HFHuanAndFouList(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				huanAndFouList.add(new HFHuaner(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<HFHuaner> getHuanAndFouList() {
		return huanAndFouList;
	}
}
