package app;

import static app.TestSupport.idle;
import static app.TestSupport.screen;
import static app.TestSupport.start;
import static app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import androidx.preference.Preference;

import com.ph03nix_x.capacityinfo.activities.MainActivity;
import com.ph03nix_x.capacityinfo.services.CapacityInfoService;
import com.ph03nix_x.capacityinfo.services.FullChargeReminderJobService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import app.backup.SettingsFragment;
import helpers.BatteryNotifications;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private void post(int id) {
        notifications.notify(id, new Notification.Builder(app, "test").setSmallIcon(android.R.drawable.ic_lock_idle_charging).build());
    }

    @Test
    public void notificationSettingsOpenForThisPackage() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = start();
        screen(activity).findPreference("notification_settings").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void soundsAreSavedIntoThePickedFolder() throws Exception {
        MainActivity activity = start();
        screen(activity).findPreference("save_sounds").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        File tree = folder.newFolder();
        Intent chosen = new Intent().setData(TestSupport.FolderProvider.install(tree));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, chosen);
        screen(activity).findPreference("save_sounds").performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        waitFor(() -> tree.list().length == 4 && new File(tree, "battery_overheat.wav").length() > 0);
        assertEquals(List.of("battery_charged.wav", "battery_discharged.wav", "battery_full.wav", "battery_overheat.wav"), List.of(tree.list()).stream().sorted().toList());
        assertEquals(app.getResources().openRawResource(com.ph03nix_x.capacityinfo.R.raw.battery_full).available(), new File(tree, "battery_full.wav").length());
    }

    @Test
    public void noFolderPickerToasts() {
        MainActivity activity = start();
        shadowOf(app).checkActivities(true);
        screen(activity).findPreference("save_sounds").performClick();
        assertEquals("No folder picker found: " + Intent.ACTION_OPEN_DOCUMENT_TREE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedNotificationPermissionHidesTheRequest() {
        MainActivity activity = start();
        SettingsFragment settings = screen(activity);
        settings.allowNotificationsPreference.performClick();
        assertEquals(2, settings.mode);
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(settings.allowNotificationsPreference.isVisible());
        assertFalse(settings.notificationSettingsPreference.isEnabled());
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        settings.allowNotificationsPreference.performClick();
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(settings.allowNotificationsPreference.isVisible());
        assertTrue(settings.notificationSettingsPreference.isEnabled());
    }

    @Test
    public void fullChargeReminderIsScheduledOnlyWhileOnAndServiceRuns() {
        CapacityInfoService.instance = null;
        MainActivity activity = start();
        SettingsFragment settings = screen(activity);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        settings.findPreference("is_notify_full_charge").performClick();
        assertTrue(settings.fullChargeReminderPreference.isEnabled());
        settings.fullChargeReminderPreference.performClick();
        assertTrue(settings.reminderFrequencyPreference.isEnabled());
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        Robolectric.setupService(CapacityInfoService.class);
        settings.reminderFrequencyPreference.callChangeListener("15");
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(0, job.getId());
        assertEquals(15 * 60_000L, job.getMinLatencyMillis());
        assertEquals("15 minutes", settings.reminderFrequencyPreference.getSummary());

        post(103);
        settings.findPreference("is_notify_full_charge").performClick();
        assertNull(shadowOf(notifications).getNotification(103));
        assertFalse(settings.fullChargeReminderPreference.isEnabled());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void reminderJobNotifiesOnFullPluggedBattery() {
        FullChargeReminderJobService service = Robolectric.setupService(FullChargeReminderJobService.class);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        app.sendStickyBroadcast(battery);
        service.onStartJob(null);
        assertNull(shadowOf(notifications).getNotification(103));
        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        service.onStartJob(null);
        assertNotNull(shadowOf(notifications).getNotification(103));
    }

    @Test
    public void chargedAndDischargedLevels() {
        SettingsFragment settings = screen(start());
        Robolectric.setupService(CapacityInfoService.class);
        BatteryNotifications.chargedNotified = BatteryNotifications.dischargedNotified = true;
        post(102);
        settings.findPreference("is_notify_charged").performClick();
        assertTrue(settings.chargedLevelPreference.isEnabled());
        assertFalse(BatteryNotifications.chargedNotified);
        assertNull(shadowOf(notifications).getNotification(102));
        settings.findPreference("is_notify_discharged").performClick();
        assertTrue(settings.dischargedLevelPreference.isEnabled());
        assertFalse(BatteryNotifications.dischargedNotified);

        settings.chargedLevelPreference.callChangeListener(90);
        assertEquals("90%", settings.chargedLevelPreference.getSummary());
        settings.chargedLevelPreference.callChangeListener("x");
        assertEquals("80%", settings.chargedLevelPreference.getSummary());
        settings.dischargedLevelPreference.callChangeListener(null);
        assertEquals("20%", settings.dischargedLevelPreference.getSummary());
    }

    @Test
    public void overheatAndOvercoolDegrees() {
        SettingsFragment settings = screen(start());
        Robolectric.setupService(CapacityInfoService.class);
        post(104);
        settings.findPreference("is_notify_overheat_overcool").performClick();
        assertTrue(settings.overheatDegreesPreference.isEnabled() && settings.overcoolDegreesPreference.isEnabled());
        assertNull(shadowOf(notifications).getNotification(104));
        settings.overheatDegreesPreference.callChangeListener(37);
        assertEquals("37 °C (98.6 °F)", settings.overheatDegreesPreference.getSummary().toString());
        settings.overheatDegreesPreference.callChangeListener(null);
        assertEquals("40 °C (104 °F)", settings.overheatDegreesPreference.getSummary().toString());
        settings.overcoolDegreesPreference.callChangeListener(null);
        assertEquals("5 °C (41 °F)", settings.overcoolDegreesPreference.getSummary().toString());
    }

    @Test
    public void frequencySummaryFallsBackToTheDefaultEntry() {
        Preference frequency = ((SettingsFragment) screen(start())).reminderFrequencyPreference;
        for (String minutes : new String[]{"15", "30", "45", "60"}) {
            frequency.callChangeListener(minutes);
            assertEquals(minutes + " minutes", frequency.getSummary());
        }
        frequency.callChangeListener("20");
        assertEquals("30 minutes", frequency.getSummary());
    }

    @Test
    public void restartSettingMarksRestartAndToasts() {
        MainActivity.restartPending = false;
        MainActivity activity = start();
        screen(activity).findPreference("is_dark_mode").performClick();
        idle();
        assertTrue(MainActivity.restartPending);
        assertEquals("The change applies after the app restarts", ShadowToast.getTextOfLatestToast());
    }
}
