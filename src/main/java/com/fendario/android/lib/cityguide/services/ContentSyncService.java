package com.fendario.android.lib.cityguide.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ContentSyncHelper while a content or user sync runs and stopped when it ends. The
 * sync itself runs in ContentSyncHelper's tasks; a started service only keeps the process alive
 * meanwhile.
 */
public class ContentSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The sync tasks die with the process, so a killed service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound. Returning null means a bindService call gets no connection.
        return null;
    }

}
