/*
 * Routes activity results, preference clicks and preference changes from the settings fragment,
 * with the kind fixed at construction picking a branch in each callback. Clicks either open a
 * folder picker, after setting the fragment's mode to 0 so the returned result is recognised, or
 * open the app's system notification settings. Results either hand a picked folder to
 * ActivityResultCoroutine or apply a permission map. Changes reschedule or cancel the full-charge
 * reminder job, refresh summaries, toggle dependent preferences, and reset the
 * BatteryNotifications flags and notifications that several branches share.
 */
package app.backup;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.services.CapacityInfoService;
import com.ph03nix_x.capacityinfo.services.FullChargeReminderJobService;

import coroutines.AppDispatchers;
import helpers.BatteryNotifications;
import helpers.CoroutineHelper;
import helpers.KotlinSupport;
import jobs.JobHelper;
import preferences.PreferenceChangeCallback;
import preferences.PreferenceClickCallback;
import results.LauncherResult;
import results.ResultCallback;
import results.ResultLauncher;
import time.TimeSpanUnit;
import time.TimeSpans;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public final class SettingsChangeListener implements ResultCallback, PreferenceChangeCallback, PreferenceClickCallback {
    /**
     * A kind value means something different in each callback, and any kind without its own case
     * in a method runs that method's default branch.
     */
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsChangeListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(Preference it) {
        SettingsFragment receiver = fragment;
        switch (kind) {
            case 4:
                try {
                    // Mode 0 marks the pending result as a folder pick; onValue acts on a launcher
                    // result only while mode is still 0.
                    receiver.mode = 0;
                    ResultLauncher resultLauncher = receiver.resultLauncher;
                    resultLauncher.launch(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"));
                    return;
                } catch (ActivityNotFoundException error) {
                    Toast.makeText(receiver.requireContext(), receiver.getString(R.string.folder_not_found, error.getMessage() != null ? error.getMessage() : error.toString()), Toast.LENGTH_LONG).show();
                    return;
                }

            default:
                // Any kind but 4 opens the system notification settings page for this app, named
                // by its package in the APP_PACKAGE extra.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", receiver.requireContext().getPackageName());
                receiver.startActivity(intent);
                return;
        }
    }

    @Override
    public final void onValue(Object it) {
        SettingsFragment receiver = fragment;
        switch (kind) {
            default:
                // The default branch expects a LauncherResult. A cancelled picker, a non-OK code
                // or a mode other than 0 returns with nothing done.
                LauncherResult r = (LauncherResult) it;
                if (receiver.mode == 0 && r.resultCode == Activity.RESULT_OK) {
                    ArrayList list = CoroutineHelper.arrayListOf(new Integer[]{R.raw.battery_overheat, R.raw.battery_full, R.raw.battery_charged, R.raw.battery_discharged});
                    // The result's data, the four raw sound resources above and the fragment go to
                    // ActivityResultCoroutine, launched on a scope built from the background
                    // dispatcher.
                    CoroutineHelper.launch(KotlinSupport.scopeOf(AppDispatchers.backgroundDispatcher), new ActivityResultCoroutine(r.data, list, receiver, null));
                    return;
                }

                return;

            case 0:
                // Kind 0 receives a map from permission name to granted flag. Only a granted entry
                // while mode is 2 acts: it hides the allow-notifications preference and enables
                // the notification-settings preference. Denied entries change nothing.
                Map<String, Boolean> result = (Map<String, Boolean>) it;
                for (Map.Entry<String, Boolean> permission : result.entrySet()) {
                    if (permission.getValue() && receiver.mode == 2) {
                        Preference preference = receiver.allowNotificationsPreference;
                        if (preference != null) {
                            preference.setVisible(!permission.getValue());
                        }

                        Preference preference2 = receiver.notificationSettingsPreference;
                        if (preference2 != null) {
                            preference2.setEnabled(permission.getValue());
                        }
                    }
                }

                return;
        }
    }

    @Override
    public final void onPreferenceChange(Preference preference, Serializable s) {
        SettingsFragment receiver = fragment;
        switch (kind) {
            case 1:
                // All jobs are cancelled first, so a schedule built on the old frequency is
                // dropped. A new one is made below only while the reminder switch is checked and
                // the service reports running.
                JobHelper.cancelJobs(receiver.requireContext());
                // The delay comes from the new frequency s, which is stored only after this callback;
                // a non-String s falls back to the stored one. A non-numeric string makes parseInt throw.
                String frequency = s instanceof String ? (String) s : receiver.prefs.getString("full_charge_reminder_frequency", String.valueOf(receiver.getResources().getInteger(R.integer.full_charge_reminder_frequency_default_value)));
                TwoStatePreference reminderPreference = receiver.fullChargeReminderPreference;
                if (reminderPreference != null && reminderPreference.isChecked()) {
                    CapacityInfoService service = CapacityInfoService.instance;
                    if (service != null && service.isRunning) {
                        Context context = receiver.requireContext();
                        // Example: frequency "30" gives 30 minutes, that is 1,800,000 ms. The
                        // resource default is used only when frequency is null.
                        long delay = frequency != null
                                ? TimeSpans.toMillis(KotlinSupport.toTimeSpan(Integer.parseInt(frequency), TimeSpanUnit.MINUTES))
                                : TimeSpans.toMillis(KotlinSupport.toTimeSpan(receiver.getResources().getInteger(R.integer.full_charge_reminder_frequency_default_value), TimeSpanUnit.MINUTES));
                        JobHelper.scheduleJob(context, FullChargeReminderJobService.class, 0, delay, false);
                    }
                }

                String[] array = receiver.getResources().getStringArray(R.array.full_charge_reminder_frequency_entries);
                // Parsed from s alone, without the stored value, so a non-String s always gets the
                // default index.
                Integer minutes = s instanceof String ? Integer.valueOf((String) s) : null;
                // Map the chosen frequency in minutes to its entry index
                int index;
                // Example: "45" selects entry 2; a value other than 15, 30, 45 or 60, such as
                // "90", selects the default index resource.
                if (minutes != null && minutes == 15) {
                    index = 0;
                } else if (minutes != null && minutes == 30) {
                    index = 1;
                } else if (minutes != null && minutes == 45) {
                    index = 2;
                } else if (minutes != null && minutes == 60) {
                    index = 3;
                } else {
                    index = receiver.getResources().getInteger(R.integer.full_charge_reminder_frequency_default_index);
                }
                preference.setSummary(array[index]);
                return;

            case 7:
                // Kind 7: a non-Integer value is replaced by the overheat default before
                // formatting.
                if (!(s instanceof Integer)) {
                    s = null;
                }
                if (s == null) {
                    s = receiver.getResources().getInteger(R.integer.overheat_degrees_default_value);
                }
                // Shows the value and value × 1.8 + 32 (Celsius to Fahrenheit) with at most one
                // decimal: 40 gives "104", 37 gives "98.6".
                preference.setSummary(receiver.getString(R.string.temperature_summary, s, new DecimalFormat("#.#").format(((Integer) s * 1.8d) + 32)));
                return;

            case 8:
                // Kind 8 repeats kind 7 with the overcool default; 5 gives "41".
                if (!(s instanceof Integer)) {
                    s = null;
                }
                if (s == null) {
                    s = receiver.getResources().getInteger(R.integer.overcool_degrees_default_value);
                }
                preference.setSummary(receiver.getString(R.string.temperature_summary, s, new DecimalFormat("#.#").format(((Integer) s * 1.8d) + 32)));
                return;

            case 9:
                // Kind 9 is the reminder switch. The frequency list follows its state, and the
                // delay comes from the stored frequency because s here is the switch value.
                boolean reminderEnabled = s instanceof Boolean && (Boolean) s;
                Preference frequencyList = receiver.reminderFrequencyPreference;
                if (frequencyList != null) {
                    frequencyList.setEnabled(reminderEnabled);
                }

                String savedFrequency = receiver.prefs.getString("full_charge_reminder_frequency", String.valueOf(receiver.getResources().getInteger(R.integer.full_charge_reminder_frequency_default_value)));
                // A stored value that is not a number makes valueOf throw before any job work.
                Integer savedMinutes = savedFrequency != null ? Integer.valueOf(savedFrequency) : null;
                if (reminderEnabled) {
                    CapacityInfoService runningService = CapacityInfoService.instance;
                    if (runningService != null && runningService.isRunning) {
                        Context jobContext = receiver.requireContext();
                        long reminderDelay = savedMinutes != null
                                ? TimeSpans.toMillis(KotlinSupport.toTimeSpan(savedMinutes, TimeSpanUnit.MINUTES))
                                : TimeSpans.toMillis(KotlinSupport.toTimeSpan(receiver.getResources().getInteger(R.integer.full_charge_reminder_frequency_default_value), TimeSpanUnit.MINUTES));
                        JobHelper.scheduleJob(jobContext, FullChargeReminderJobService.class, 0, reminderDelay, false);
                        return;
                    }
                }

                // Reached when the switch is off, or on while the service is absent or not
                // running, so no reminder job remains.
                JobHelper.cancelJobs(receiver.requireContext());
                return;

            case 10:
                // Kind 10 shows the charged level as a percent, so 80 gives "80%". A non-Integer s
                // falls back to the stored value, default 80.
                StringBuilder chargedSummary = new StringBuilder();
                if (!(s instanceof Integer)) {
                    s = null;
                }
                if (s == null) {
                    s = receiver.prefs.getInt("battery_level_notify_charged", 80);
                }
                chargedSummary.append(s);
                chargedSummary.append('%');
                preference.setSummary(chargedSummary.toString());
                // Clearing chargedNotified and cancelling notification 102 drops any notice tied
                // to the old level. The cancel is skipped when no manager exists.
                BatteryNotifications.chargedNotified = false;
                NotificationManager chargedManager = BatteryNotifications.notificationManager;
                if (chargedManager != null) {
                    chargedManager.cancel(102);
                }

                return;

            case 11:
                // Kind 11 mirrors kind 10 for the discharged level (stored default 20), resetting
                // dischargedNotified and cancelling the same id 102.
                StringBuilder dischargedSummary = new StringBuilder();
                if (!(s instanceof Integer)) {
                    s = null;
                }
                if (s == null) {
                    s = receiver.prefs.getInt("battery_level_notify_discharged", 20);
                }
                dischargedSummary.append(s);
                dischargedSummary.append('%');
                preference.setSummary(dischargedSummary.toString());
                BatteryNotifications.dischargedNotified = false;
                NotificationManager dischargedManager = BatteryNotifications.notificationManager;
                if (dischargedManager != null) {
                    dischargedManager.cancel(102);
                }

                return;

            case 12:
                // Kind 12 enables both degree preferences only for a true value, then cancels
                // notification 104.
                Preference overheatDegreesPreference = receiver.overheatDegreesPreference;
                if (overheatDegreesPreference != null) {
                    overheatDegreesPreference.setEnabled(s instanceof Boolean && (Boolean) s);
                }

                Preference overcoolDegreesPreference = receiver.overcoolDegreesPreference;
                if (overcoolDegreesPreference != null) {
                    overcoolDegreesPreference.setEnabled(s instanceof Boolean && (Boolean) s);
                }

                NotificationManager notificationManager = BatteryNotifications.notificationManager;
                if (notificationManager != null) {
                    notificationManager.cancel(104);
                    return;
                }

                return;

            default:
                // Kinds without their own case land here. Java matches case labels, not position,
                // so cases 2 and 3 below are still reached. Notification 103 is cancelled first.
                NotificationManager notificationManager2 = BatteryNotifications.notificationManager;
                if (notificationManager2 != null) {
                    notificationManager2.cancel(103);
                }

                boolean enabled = s instanceof Boolean && (Boolean) s;
                Preference fullChargeReminder = receiver.fullChargeReminderPreference;
                if (fullChargeReminder != null) {
                    fullChargeReminder.setEnabled(enabled);
                }

                Preference frequencyPreference = receiver.reminderFrequencyPreference;
                if (frequencyPreference != null) {
                    TwoStatePreference reminderSwitch = receiver.fullChargeReminderPreference;
                    // The frequency list is enabled only when both this switch and the
                    // reminder switch are on.
                    frequencyPreference.setEnabled(enabled && reminderSwitch != null && reminderSwitch.isChecked());
                }

                // Switching off cancels all jobs; switching on schedules nothing in this branch.
                if (!enabled) {
                    JobHelper.cancelJobs(receiver.requireContext());
                    return;
                }

                return;

            case 2:
                // Kind 2 toggles the charged-level preference, then resets chargedNotified and
                // cancels notification 102.
                Preference chargedLevelPreference = receiver.chargedLevelPreference;
                if (chargedLevelPreference != null) {
                    chargedLevelPreference.setEnabled(s instanceof Boolean && (Boolean) s);
                }

                BatteryNotifications.chargedNotified = false;
                NotificationManager notificationManager3 = BatteryNotifications.notificationManager;
                if (notificationManager3 != null) {
                    notificationManager3.cancel(102);
                    return;
                }

                return;

            case 3:
                // Kind 3 does the same for the discharged level and dischargedNotified, also with
                // id 102.
                Preference dischargedLevelPreference = receiver.dischargedLevelPreference;
                if (dischargedLevelPreference != null) {
                    dischargedLevelPreference.setEnabled(s instanceof Boolean && (Boolean) s);
                }

                BatteryNotifications.dischargedNotified = false;
                NotificationManager notificationManager4 = BatteryNotifications.notificationManager;
                if (notificationManager4 != null) {
                    notificationManager4.cancel(102);
                    return;
                }

                return;
        }
    }
}
