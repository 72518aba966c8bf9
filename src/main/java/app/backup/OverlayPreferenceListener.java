/*
 * Handles preference changes for the backup host fragment, with the kind given at construction
 * choosing the reaction. Kind 0 sets the changed preference's summary to the overlay position
 * entry picked by the new value. Every other kind starts OverlayService when the new value is true
 * and no service instance is recorded.
 */
package app.backup;

import androidx.preference.Preference;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.services.OverlayService;

import java.io.Serializable;

import dispatch.DispatcherSource;
import helpers.KotlinSupport;
import launching.ServiceStarter;
import preferences.PreferenceChangeCallback;

public final class OverlayPreferenceListener implements PreferenceChangeCallback {
    public final int kind;
    public final BackupHostFragment fragment;

    public OverlayPreferenceListener(BackupHostFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPreferenceChange(Preference preference, Serializable s) {
        BackupHostFragment receiver = fragment;
        switch (kind) {
            case 0:
                String[] array = receiver.getResources().getStringArray(R.array.overlay_item_positions_entries);
                // A String value is parsed as the entry index, so "2" shows array[2]; any other
                // value shows entry 0. A non-numeric string or an index outside the array throws.
                preference.setSummary(array[s instanceof String ? Integer.parseInt((String) s) : 0]);
                return;

            case 1:
                if (s instanceof Boolean && (Boolean) s) {
                    // The static instance field guards the start, so switching on while it is set
                    // does nothing. False or non-Boolean values leave the service alone.
                    if (OverlayService.instance == null) {
                        ServiceStarter.start(OverlayService.class, receiver.requireContext(), false, null, KotlinSupport.scopeOf(DispatcherSource.dispatcher));
                        return;
                    }

                    return;
                }

                return;

            default:
                if (s instanceof Boolean && (Boolean) s) {
                    if (OverlayService.instance == null) {
                        ServiceStarter.start(OverlayService.class, receiver.requireContext(), false, null, KotlinSupport.scopeOf(DispatcherSource.dispatcher));
                        return;
                    }

                    return;
                }

                return;
        }
    }
}
