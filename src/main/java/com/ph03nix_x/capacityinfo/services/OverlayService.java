/*
 * A service that refuses binding. It exposes its live instance through a static field from
 * onCreate until onDestroy.
 */
package com.ph03nix_x.capacityinfo.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OverlayService extends Service {
    public static OverlayService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
