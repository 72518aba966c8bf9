/*
 * Builds the main settings screen and wires most preferences to SettingsChangeListener instances,
 * each told apart by a kind number. It also sets the initial enabled state and summary of each
 * dependent entry from the stored values. Generic activity results are wrapped in ResultLauncher
 * and forwarded to kind 13. Notification permission results go to kind 0. Each dependency follows
 * its switch: the reminder options follow full-charge notify, and the level and degree options
 * follow their own switches.
 */
package app.backup;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.ph03nix_x.capacityinfo.R;

import helpers.CoroutineHelper;
import helpers.KotlinSupport;
import kotlinx.coroutines.Dispatchers;
import results.LauncherResult;
import results.ResultLauncher;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Set to 2 right before the notification permission request is launched. No other value is
     * assigned in this file.
     */
    public int mode;
    public ResultLauncher resultLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Assigned in onCreatePreferences and null until then. It is the store that this screen's
     * preferences persist to.
     */
    public SharedPreferences prefs;
    public Preference allowNotificationsPreference;
    public Preference notificationSettingsPreference;
    public TwoStatePreference fullChargeReminderPreference;
    public Preference reminderFrequencyPreference;
    public Preference chargedLevelPreference;
    public Preference dischargedLevelPreference;
    public Preference overheatDegreesPreference;
    public Preference overcoolDegreesPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        prefs = getPreferenceManager().getSharedPreferences();
        SettingsChangeListener resultListener = new SettingsChangeListener(this, 13);
        // The raw ActivityResult is repacked as a LauncherResult, holding its result code and data
        // intent, before it reaches the kind-13 listener.
        resultLauncher = new ResultLauncher(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> resultListener.onValue(new LauncherResult(result.getResultCode(), result.getData()))));
        // The permission callback delivers a map from permission name to grant flag, which goes to
        // the kind-0 listener.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new SettingsChangeListener(this, 0)::onValue);
        // Read only once, at creation. The two notification entries below take their state from it
        // only here.
        boolean granted = requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        allowNotificationsPreference = findPreference("allow_notifications");
        // The allow entry is shown only while the permission is missing. Notification settings are
        // enabled only when it is granted.
        allowNotificationsPreference.setVisible(!granted);
        allowNotificationsPreference.setOnPreferenceClickListener(preference -> {
            mode = 2;
            permissionLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
            return true;
        });
        notificationSettingsPreference = findPreference("notification_settings");
        notificationSettingsPreference.setEnabled(granted);
        notificationSettingsPreference.setOnPreferenceClickListener(new SettingsChangeListener(this, 5));
        findPreference("save_sounds").setOnPreferenceClickListener(new SettingsChangeListener(this, 4));
        // Read from storage before any listener is attached. Both reminder entries depend on it.
        boolean fullCharge = prefs.getBoolean("is_notify_full_charge", false);
        listen("is_notify_full_charge", 6);
        fullChargeReminderPreference = listen("is_full_charge_reminder", 9);
        fullChargeReminderPreference.setEnabled(fullCharge);
        reminderFrequencyPreference = listen("full_charge_reminder_frequency", 1);
        // Frequency needs both switches on. For example, notify on and reminder off gives a
        // disabled entry.
        reminderFrequencyPreference.setEnabled(fullCharge && fullChargeReminderPreference.isChecked());
        listen("is_notify_charged", 2);
        chargedLevelPreference = listen("battery_level_notify_charged", 10);
        chargedLevelPreference.setEnabled(prefs.getBoolean("is_notify_charged", false));
        listen("is_notify_discharged", 3);
        dischargedLevelPreference = listen("battery_level_notify_discharged", 11);
        dischargedLevelPreference.setEnabled(prefs.getBoolean("is_notify_discharged", false));
        listen("is_notify_overheat_overcool", 12);
        overheatDegreesPreference = listen("overheat_degrees", 7);
        overcoolDegreesPreference = listen("overcool_degrees", 8);
        overheatDegreesPreference.setEnabled(prefs.getBoolean("is_notify_overheat_overcool", false));
        // Overcool copies overheat's enabled state, so the single overheat/overcool switch governs
        // both entries.
        overcoolDegreesPreference.setEnabled(overheatDegreesPreference.isEnabled());
        // If nothing is stored, the summaries fall back to 80% and 20%. A stored 80 is shown as
        // 80%.
        chargedLevelPreference.setSummary(prefs.getInt("battery_level_notify_charged", 80) + "%");
        dischargedLevelPreference.setSummary(prefs.getInt("battery_level_notify_discharged", 20) + "%");
        // The stored value, or null if none was ever saved, is passed through each degree entry's
        // change listener once at startup.
        overheatDegreesPreference.callChangeListener(prefs.getAll().get("overheat_degrees"));
        overcoolDegreesPreference.callChangeListener(prefs.getAll().get("overcool_degrees"));
        findPreference("is_dark_mode").setOnPreferenceChangeListener((preference, value) -> {
            // Launches ToastCoroutine in a main-dispatcher scope and returns true at once, so the
            // new value is saved regardless.
            CoroutineHelper.launch(KotlinSupport.scopeOf(Dispatchers.getMain()), new ToastCoroutine(this, null));
            return true;
        });
    }

    /**
     * T is inferred from the caller's assignment target. A preference of another type therefore
     * fails with ClassCastException at that assignment, not here.
     */
    private <T extends Preference> T listen(String key, int kind) {
        T preference = findPreference(key);
        preference.setOnPreferenceChangeListener(new SettingsChangeListener(this, kind));
        return preference;
    }
}
