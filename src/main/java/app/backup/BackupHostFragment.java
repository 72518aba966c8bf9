package app.backup;

import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.ph03nix_x.capacityinfo.R;

import c.f_2;
import d.b_2;
import f0.t_2;

public final class BackupHostFragment extends t_2 {
    public static final int FLAG = 0;
    public f_2 overlayPermissionLauncher;
    public Preference pendingPreference;

    @Override
    public final void y0() {
        w0(R.xml.overlay_settings);
        overlayPermissionLauncher = o0(result -> { }, new b_2());
        ListPreference position = x0("overlay_location");
        position.setOnPreferenceChangeListener(new OverlayPreferenceListener(this, 0));
        position.callChangeListener(position.getValue());
        listenSwitch("is_enabled_overlay", 1);
        listenSwitch("is_overlay_battery_level", 2);
    }

    private void listenSwitch(String key, int kind) {
        OverlayPreferenceListener listener = new OverlayPreferenceListener(this, kind);
        x0(key).setOnPreferenceChangeListener((preference, value) -> {
            if (Boolean.TRUE.equals(value) && !Settings.canDrawOverlays(q0())) {
                pendingPreference = preference;
                new AlertDialog.Builder(q0()).setMessage(R.string.overlay_permission)
                        .setPositiveButton(R.string.allow, new ManageOverlayClickListener(this, 0))
                        .setNegativeButton(R.string.close, new ManageOverlayClickListener(this, 1))
                        .setOnCancelListener(new PendingCancelListener(this)).show();
                return false;
            }
            return listener.onPreferenceChange(preference, value);
        });
    }
}
