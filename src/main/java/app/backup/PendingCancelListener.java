/*
 * Clears the host fragment's pendingPreference when a dialog is dismissed by back or an outside
 * touch, matching what the dialog buttons do.
 */
package app.backup;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PendingCancelListener implements DialogInterface.OnCancelListener {
    public final BackupHostFragment host;

    public PendingCancelListener(BackupHostFragment backupHostFragment) {
        this.host = backupHostFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BackupHostFragment backupHostFragment = this.host;
        Intrinsics.checkNotNullParameter(backupHostFragment, "this$0");
        backupHostFragment.pendingPreference = null;
    }
}
