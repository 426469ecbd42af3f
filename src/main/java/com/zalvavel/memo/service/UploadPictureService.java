/*
 * Android Service that only logs each start request and cannot be bound; its picture list is
 * filled solely through the one-argument constructor.
 */
package com.zalvavel.memo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zalvavel.memo.model.media.HFPicture;

import java.util.List;

public class UploadPictureService extends Service{

    private List<HFPicture> hfpics;
    
    /**
     * Android creates services through this no-argument constructor, so on that path hfpics stays
     * null.
     */
    public UploadPictureService(){
        
    }
    public UploadPictureService(List<HFPicture> hfpics){
        this.hfpics = hfpics;
    }
    
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startID) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("++++++++++++", "---------------");
        return super.onStartCommand(intent, flags, startId);
    }

}
