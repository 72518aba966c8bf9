/*
 * Handles the buttons of an overlay permission dialog shown by BackupHostFragment, using the
 * host's overlayPermissionLauncher and pendingPreference. Whichever button is pressed,
 * pendingPreference ends up null, though mode 0 first sends the user to the system settings.
 */
package app.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

// Mode 0 opens the overlay permission settings for this app; any other mode only clears the pending preference.
public final class ManageOverlayClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BackupHostFragment host;

    public ManageOverlayClickListener(BackupHostFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BackupHostFragment backupHostFragment = this.host;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(backupHostFragment, "this$0");
                // The package: uri makes the settings screen open directly on this app's entry
                // rather than on the list of all apps.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + backupHostFragment.requireContext().getPackageName()));
                ActivityResultLauncher<Intent> activityResultLauncher = backupHostFragment.overlayPermissionLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(intent);
                    // pendingPreference is cleared only after a successful launch; a null launcher
                    // throws before this line.
                    backupHostFragment.pendingPreference = null;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("getResult");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(backupHostFragment, "this$0");
                // The other button only drops the preference the dialog was shown for.
                backupHostFragment.pendingPreference = null;
                return;
        }
    }
}
