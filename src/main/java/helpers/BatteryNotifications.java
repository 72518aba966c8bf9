package helpers;

import android.app.NotificationManager;

public final class BatteryNotifications {
    public static NotificationManager notificationManager;
    public static boolean chargedNotified;
    public static boolean dischargedNotified;
}
