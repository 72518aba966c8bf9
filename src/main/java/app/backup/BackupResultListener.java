/*
 * Drives the backup screen's four file pickers and the handling of what they return. In click
 * modes 1 to 4, onClick records a pendingAction code on the host fragment and then launches the
 * host's single fileLauncher. Settings export and history export use a folder picker, while
 * settings import and history import use a single-document picker. When the picker returns, the
 * mode-0 instance's onActivityResult reads that code back and starts the matching export or import
 * task on an IO coroutine scope. The host's pendingAction, fileLauncher and exportHistoryPref are
 * the state shared between the click side and the result side.
 */
package app.backup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.ph03nix_x.capacityinfo.R;

import java.io.File;

import app.util.ExportHistoryTask;
import app.util.ExportPreferencesTask;
import app.util.ImportHistoryTask;
import app.util.ImportPreferencesTask;
import app.view.PathBuilder;
import helpers.CoroutineHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import preferences.PreferenceClickCallback;

// Serves both as the activity result callback and as the preference click listener; 'mode' selects the behavior.
public final class BackupResultListener implements ActivityResultCallback<ActivityResult>, PreferenceClickCallback {
    /**
     * Mode 0 is the fileLauncher result callback. Modes 1 to 4 handle clicks on export settings,
     * import settings, export history and import history, as wired in BackupSettingsFragment.onCreatePreferences.
     */
    public final int mode;
    /**
     * The fragment these listeners act on; every instance built in onCreatePreferences points at
     * the same fragment, so they share its pendingAction.
     */
    public final BackupSettingsFragment host;

    public BackupResultListener(BackupSettingsFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(Preference preference) {
        // All four pickers share one launcher, so pendingAction must be written before each
        // launch. onActivityResult reads it when the result arrives to choose the task.
        BackupSettingsFragment backupSettingsFragment = this.host;
        // Modes 1 and 2 handle settings and modes 3 and 4 handle history, and each case ends in a
        // return, so no case runs into the next.
        switch (mode) {
            case 1:
                // checkNotNullParameter throws if the host or the clicked preference is null,
                // before any state is written.
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                try {
                    // pendingAction 0 sends the result to the preferences export branch at the end
                    // of onActivityResult.
                    backupSettingsFragment.pendingAction = 0;
                    // fileLauncher stays null until onCreatePreferences registers it; in that case
                    // the else branch throws UninitializedPropertyAccessException, and the throw
                    // null after it is never reached.
                    ActivityResultLauncher<Intent> activityResultLauncher = backupSettingsFragment.fileLauncher;
                    if (activityResultLauncher != null) {
                        // OPEN_DOCUMENT_TREE asks for a folder, not a file; the whole result
                        // intent is later handed to ExportPreferencesTask.
                        activityResultLauncher.launch(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("getResult");
                        throw null;
                    }
                } catch (ActivityNotFoundException e) {
                    Context context = backupSettingsFragment.requireContext();
                    String message = e.getMessage();
                    // When the exception has no message, its toString() is shown instead.
                    Toast.makeText(context, backupSettingsFragment.getString(R.string.export_settings_error, new Object[]{message == null ? e.toString() : message}), Toast.LENGTH_LONG).show();
                    return;
                }
            case 2:
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                try {
                    // Code 1 routes the result to the ImportPreferencesTask branch.
                    backupSettingsFragment.pendingAction = 1;
                    ActivityResultLauncher<Intent> activityResultLauncher = backupSettingsFragment.fileLauncher;
                    if (activityResultLauncher != null) {
                        // A single openable document is requested, filtered to text/xml, the same
                        // format as the shared preferences file the import writes to.
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("text/xml");
                        activityResultLauncher.launch(intent);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("getResult");
                        throw null;
                    }
                } catch (ActivityNotFoundException e) {
                    Context context = backupSettingsFragment.requireContext();
                    String message = e.getMessage();
                    Toast.makeText(context, backupSettingsFragment.getString(R.string.import_settings_error, new Object[]{message == null ? e.toString() : message}), Toast.LENGTH_LONG).show();
                    return;
                }
            case 3:
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                try {
                    // Code 2 routes the result to the ExportHistoryTask branch.
                    backupSettingsFragment.pendingAction = 2;
                    ActivityResultLauncher<Intent> activityResultLauncher = backupSettingsFragment.fileLauncher;
                    if (activityResultLauncher != null) {
                        activityResultLauncher.launch(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("getResult");
                        throw null;
                    }
                } catch (ActivityNotFoundException e) {
                    Context context = backupSettingsFragment.requireContext();
                    String message = e.getMessage();
                    // Unlike the settings cases, the history errors show the bare exception text
                    // with no string resource around it.
                    Toast.makeText(context, message == null ? e.toString() : message, Toast.LENGTH_LONG).show();
                    return;
                }
            // Mode 4 lands here. Mode 0 is only registered as the result callback.
            default:
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                try {
                    // Code 3 routes the result to the ImportHistoryTask branch.
                    backupSettingsFragment.pendingAction = 3;
                    ActivityResultLauncher<Intent> activityResultLauncher = backupSettingsFragment.fileLauncher;
                    if (activityResultLauncher != null) {
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        // The history file is picked as application/octet-stream because the
                        // import reads a database file, not text.
                        intent.setType("application/octet-stream");
                        activityResultLauncher.launch(intent);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("getResult");
                        throw null;
                    }
                } catch (ActivityNotFoundException e) {
                    Context context = backupSettingsFragment.requireContext();
                    String message = e.getMessage();
                    Toast.makeText(context, message == null ? e.toString() : message, Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    /**
     * Only the mode-0 instance is registered for results, and it is driven solely by the
     * pendingAction left by the last click.
     */
    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        // A result code other than Activity.RESULT_OK, such as a cancelled picker, does nothing
        // in every branch.
        BackupSettingsFragment backupSettingsFragment = this.host;
        Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
        // Codes 1, 2 and 3 are handled in the nested branches, and any other nonzero code returns
        // without work, so only code 0 reaches the settings export at the end.
        int action = backupSettingsFragment.pendingAction;
        if (action != 0) {
            if (action == 1) {
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    // The uri of the picked document is null when the result has no data intent,
                    // and it is passed on unchanged.
                    Uri uri = data != null ? data.getData() : null;
                    StringBuilder sb = new StringBuilder();
                    File filesDir = backupSettingsFragment.requireContext().getFilesDir();
                    // The parent of the files directory is the app's data directory; for example,
                    // /data/user/0/pkg/files gives
                    // /data/user/0/pkg/shared_prefs/pkg_preferences.xml.
                    sb.append(filesDir != null ? filesDir.getParent() : null);
                    sb.append("/shared_prefs/");
                    sb.append(backupSettingsFragment.requireContext().getPackageName());
                    sb.append("_preferences.xml");
                    String preferencesPath = sb.toString();
                    // The import runs on Dispatchers.IO so that file work stays off the main
                    // thread.
                    CoroutineHelper.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new ImportPreferencesTask(backupSettingsFragment, preferencesPath, uri, null));
                    return;
                }
                return;
            } else {
                if (action == 2) {
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        StringBuilder sb = new StringBuilder();
                        File filesDir = backupSettingsFragment.requireContext().getFilesDir();
                        String databasePath = PathBuilder.concat(sb, filesDir != null ? filesDir.getParent() : null, "/databases/History.db");
                        // The export gets the whole result intent, holding the picked folder,
                        // together with History.db as the name and the local database path.
                        CoroutineHelper.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new ExportHistoryTask(backupSettingsFragment, activityResult.getData(), "History.db", databasePath, null));
                        return;
                    }
                    return;
                }
                // A non-OK result for code 3 falls through to the return below, the same as an
                // unknown code does.
                if (action == 3 && activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    Uri uri = data != null ? data.getData() : null;
                    // Along with the local database path and the picked uri, ImportHistoryTask
                    // also receives the export history preference.
                    Preference preference = backupSettingsFragment.exportHistoryPref;
                    StringBuilder sb = new StringBuilder();
                    File filesDir = backupSettingsFragment.requireContext().getFilesDir();
                    CoroutineHelper.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new ImportHistoryTask(PathBuilder.concat(sb, filesDir != null ? filesDir.getParent() : null, "/databases/History.db"), uri, backupSettingsFragment, preference, null));
                    return;
                }
                return;
            }
        }
        // This point is reached only with pendingAction 0, the settings export.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            StringBuilder sb = new StringBuilder();
            File filesDir = backupSettingsFragment.requireContext().getFilesDir();
            sb.append(filesDir != null ? filesDir.getParent() : null);
            sb.append("/shared_prefs/");
            sb.append(backupSettingsFragment.requireContext().getPackageName());
            sb.append("_preferences.xml");
            String preferencesPath = sb.toString();
            // Only the file name is kept, for example pkg_preferences.xml, and it is passed beside
            // the full path.
            String name = new File(preferencesPath).getName();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(backupSettingsFragment.requireContext());
            // The stored premium_token is read from the default shared preferences, or null when
            // absent, and handed to the export task.
            String token = sharedPreferences.getString("premium_token", null);
            CoroutineHelper.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new ExportPreferencesTask(sharedPreferences, activityResult.getData(), name, preferencesPath, backupSettingsFragment, token, null));
        }
    }
}
