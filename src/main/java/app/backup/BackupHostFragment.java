/*
 * Builds the overlay preference screen. It routes the position list and two overlay switches
 * through OverlayPreferenceListener, each with its own kind number. When a switch is turned on and
 * the app may not draw over other apps, the change is refused and the switch is kept in
 * pendingPreference. A dialog then offers the permission, with its allow, close and cancel actions
 * handled by separate listeners. All other changes go straight to the kind-specific listener.
 */
package app.backup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ph03nix_x.capacityinfo.R;

public final class BackupHostFragment extends PreferenceFragmentCompat {
    public ActivityResultLauncher<Intent> overlayPermissionLauncher;
    public Preference pendingPreference;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.overlay_settings);
        // Registered while the preferences are created, because the result API requires
        // registration before the fragment starts. The returned result is ignored.
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        ListPreference position = findPreference("overlay_location");
        position.setOnPreferenceChangeListener(new OverlayPreferenceListener(this, 0));
        // Passes the stored value through the listener once, so the listener sees the current
        // position when the screen is created and not only on the first change.
        position.callChangeListener(position.getValue());
        listenSwitch("is_enabled_overlay", 1);
        listenSwitch("is_overlay_battery_level", 2);
    }

    /**
     * Each switch gets its own OverlayPreferenceListener, created once here and reused for every
     * change of that switch.
     */
    private void listenSwitch(String key, int kind) {
        OverlayPreferenceListener listener = new OverlayPreferenceListener(this, kind);
        findPreference(key).setOnPreferenceChangeListener((preference, value) -> {
            // Only turning a switch on without the permission is intercepted. Turning a switch
            // off, or turning it on with the permission held, always reaches the listener.
            if (Boolean.TRUE.equals(value) && !Settings.canDrawOverlays(requireContext())) {
                pendingPreference = preference;
                new AlertDialog.Builder(requireContext()).setMessage(R.string.overlay_permission)
                        .setPositiveButton(R.string.allow, new ManageOverlayClickListener(this, 0))
                        .setNegativeButton(R.string.close, new ManageOverlayClickListener(this, 1))
                        .setOnCancelListener(new PendingCancelListener(this)).show();
                // Returning false leaves the switch in its old state. pendingPreference records
                // which switch was refused.
                return false;
            }
            // The listener's return value decides whether the new value is saved.
            return listener.onPreferenceChange(preference, value);
        });
    }
}
