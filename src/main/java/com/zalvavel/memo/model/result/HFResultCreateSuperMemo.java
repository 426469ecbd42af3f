/*
 * Reads the reply to creating a super memo: its uid and its creation time parsed from text.
 */
package com.zalvavel.memo.model.result;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HFResultCreateSuperMemo {

    //super memo id
    private String uniqueID;

    //创建super memo时间
    private Date addTime;

    public HFResultCreateSuperMemo(JSONObject jsonObject) {
        try {
            uniqueID = jsonObject.getString("uid");
            String  date = jsonObject.getString("add_time");
            // The pattern puts colons between year, month and day, so dash-separated dates fail to
            // parse; parsing uses the device's default time zone.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            // A parse failure leaves addTime null while uniqueID, read first, is kept.
            addTime = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
