/*
 * A scheduled job that posts a full-charge reminder when the battery reports full while plugged
 * in, and otherwise does nothing.
 */
package com.ph03nix_x.capacityinfo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ph03nix_x.capacityinfo.R;

public class FullChargeReminderJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // With a null receiver, the call registers nothing and only returns the sticky battery
        // broadcast, which holds the current state.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Both checks must pass. A missing status extra gives -1 and a missing plugged extra gives
        // 0, so either case counts as not full or unplugged.
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists is allowed, so this runs on every reminder.
            manager.createNotificationChannel(new NotificationChannel("full_charge_reminder", getString(R.string.full_charge_reminder), NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 103 makes each new reminder replace the previous one instead of
            // stacking.
            manager.notify(103, new Notification.Builder(this, "full_charge_reminder")
                    .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                    .setContentTitle(getString(R.string.full_charge_reminder))
                    .setContentText(getString(R.string.battery_is_fully_charged))
                    .build());
        }
        // false tells the system the job's work is already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule when the job is stopped.
        return false;
    }
}
