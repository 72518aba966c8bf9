/*
 * A service that cannot be bound. Its live instance sits in a static field from onCreate until
 * onDestroy, and the starters shown test that field before starting it. At creation it hands the
 * system notification manager to BatteryNotifications.
 */
package com.ph03nix_x.capacityinfo.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import helpers.BatteryNotifications;

public class CapacityInfoService extends Service {
    public static CapacityInfoService instance;
    public boolean isRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isRunning = true;
        BatteryNotifications.notificationManager = getSystemService(NotificationManager.class);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Cleared before super.onDestroy, so a service that is shutting down is no longer reported
        // through instance.
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
