/*
 * Parses a memo list reply: three counts taken from the server and an array of memos, each rebuilt
 * by passing its JSON text to HFMemo. The counts are not recomputed from the list, so they can
 * differ from its size. Two getter styles read the same fields; GetMemos never returns null, but
 * getMemoList can.
 */
package com.zalvavel.memo.model.result;

import com.zalvavel.memo.model.timeline.HFMemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * options：HFResultMemoList---返回应答Memos综合类；返回情况有：
 * 1、json Empty，表示没有Memos；
 * 2、json 格式错误，表示Parse失败；
 * 3、正确Json格式，表示有若干Memo嵌套；
 */
public class HFResultMemoList {

    private int totalCount;

    private int completedCount;

    private int inCompletedCount;

    private ArrayList<HFMemo> memoList;

    public int GetTotalCount() {
        return totalCount;
    }

    public int GetCompletedCount() {
        return completedCount;
    }

    public int GetinCompletedCount() {
        return inCompletedCount;
    }

    public ArrayList<HFMemo> GetMemos() {
        // memoList stays null when parsing fails before the array is read, for example on empty
        // text, which the JSON parser rejects.
        if (memoList == null) {
            memoList = new ArrayList<HFMemo>();
        }
        return memoList;
    }

    public HFResultMemoList(String jsonMemos) {
        try {
            JSONObject jsonObject = new JSONObject(jsonMemos);

            // The counts are read in order and a missing one stops parsing, so later counts stay 0
            // and memoList stays null.
            totalCount = jsonObject.getInt("count");

            completedCount = jsonObject.getInt("completed_count");

            inCompletedCount = jsonObject.getInt("incompleted_count");

            JSONArray jsonArray = jsonObject.getJSONArray("memo_list");

            memoList = new ArrayList<HFMemo>();
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0;i < jsonArray.length();i ++) {
                    // A default HFMemo is added when the element is null, so the list keeps one
                    // entry for every array element.
                    HFMemo memo = new HFMemo();

                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        // The element is turned back into JSON text because HFMemo is built from a
                        // string.
                        memo = new HFMemo(object.toString());
                    }
                    memoList.add(memo);
                }
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<HFMemo> getMemoList() {
        return memoList;
    }

    public void setMemoList(ArrayList<HFMemo> memoList) {
        this.memoList = memoList;
    }

    public int getInCompletedCount() {
        return inCompletedCount;
    }

    public void setInCompletedCount(int inCompletedCount) {
        this.inCompletedCount = inCompletedCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }
}
