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
    public int mode;
    public ResultLauncher resultLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public SharedPreferences prefs;
    public Preference inversePreference;
    public Preference directPreference;
    public TwoStatePreference fullChargeReminderPreference;
    public Preference batteryWarningPreference;
    public Preference overlayPreference;
    public Preference notificationPreference;
    public Preference firstPreference;
    public Preference secondPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        prefs = getPreferenceManager().getSharedPreferences();
        SettingsChangeListener resultListener = new SettingsChangeListener(this, 13);
        resultLauncher = new ResultLauncher(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> resultListener.onValue(new LauncherResult(result.getResultCode(), result.getData()))));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new SettingsChangeListener(this, 0)::onValue);
        boolean granted = requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        inversePreference = findPreference("allow_notifications");
        inversePreference.setVisible(!granted);
        inversePreference.setOnPreferenceClickListener(preference -> {
            mode = 2;
            permissionLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
            return true;
        });
        directPreference = findPreference("notification_settings");
        directPreference.setEnabled(granted);
        directPreference.setOnPreferenceClickListener(new SettingsChangeListener(this, 5));
        findPreference("save_sounds").setOnPreferenceClickListener(new SettingsChangeListener(this, 4));
        boolean fullCharge = prefs.getBoolean("is_notify_full_charge", false);
        listen("is_notify_full_charge", 6);
        fullChargeReminderPreference = listen("is_full_charge_reminder", 9);
        fullChargeReminderPreference.setEnabled(fullCharge);
        batteryWarningPreference = listen("full_charge_reminder_frequency", 1);
        batteryWarningPreference.setEnabled(fullCharge && fullChargeReminderPreference.isChecked());
        listen("is_notify_charged", 2);
        overlayPreference = listen("battery_level_notify_charged", 10);
        overlayPreference.setEnabled(prefs.getBoolean("is_notify_charged", false));
        listen("is_notify_discharged", 3);
        notificationPreference = listen("battery_level_notify_discharged", 11);
        notificationPreference.setEnabled(prefs.getBoolean("is_notify_discharged", false));
        listen("is_notify_overheat_overcool", 12);
        firstPreference = listen("overheat_degrees", 7);
        secondPreference = listen("overcool_degrees", 8);
        firstPreference.setEnabled(prefs.getBoolean("is_notify_overheat_overcool", false));
        secondPreference.setEnabled(firstPreference.isEnabled());
        overlayPreference.setSummary(prefs.getInt("battery_level_notify_charged", 80) + "%");
        notificationPreference.setSummary(prefs.getInt("battery_level_notify_discharged", 20) + "%");
        firstPreference.callChangeListener(prefs.getAll().get("overheat_degrees"));
        secondPreference.callChangeListener(prefs.getAll().get("overcool_degrees"));
        findPreference("is_dark_mode").setOnPreferenceChangeListener((preference, value) -> {
            CoroutineHelper.launch(KotlinSupport.scopeOf(Dispatchers.getMain()), new ToastCoroutine(this, null));
            return true;
        });
    }

    private <T extends Preference> T listen(String key, int kind) {
        T preference = findPreference(key);
        preference.setOnPreferenceChangeListener(new SettingsChangeListener(this, kind));
        return preference;
    }
}
