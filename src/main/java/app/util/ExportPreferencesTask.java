/*
 * Copies the preferences XML file at prefsPath into a new text/xml file in the picked folder, with
 * premium_token removed from the store while the copy runs. The removal is committed before the
 * copy. The finally block puts token back whether the copy succeeds or fails, unless token is
 * null. A failure shows export_settings_error, filled with the exception text, as a long toast on
 * the UI thread.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.ph03nix_x.capacityinfo.R;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.backup.BackupSettingsFragment;
import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import tasks.SuspendTask;
import values.UnitValue;

public final class ExportPreferencesTask extends SuspendTask implements TwoArgFunction {
    public final SharedPreferences prefs;
    public final Intent data;
    public final String name;
    public final String prefsPath;
    public final BackupSettingsFragment fragment;
    /**
     * The value written back after the export. If it is null, nothing is restored and the key
     * stays removed.
     */
    public final String token;

    public ExportPreferencesTask(SharedPreferences prefs, Intent data, String name, String prefsPath, BackupSettingsFragment fragment, String token, TaskContinuation completion) {
        super(completion);
        this.prefs = prefs;
        this.data = data;
        this.name = name;
        this.prefsPath = prefsPath;
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        Context context = fragment.requireContext();
        try {
            // commit writes synchronously, unlike apply, so the XML file on disk no longer holds
            // the key before it is copied.
            prefs.edit().remove("premium_token").commit();
            Uri file = DocumentFile.fromTreeUri(context, data.getData()).createFile("text/xml", name).getUri();
            try (OutputStream out = context.getContentResolver().openOutputStream(file)) {
                // The file on disk is copied, not the in-memory map, so only values already
                // written out are exported.
                Files.copy(Paths.get(prefsPath), out);
            }
        } catch (Exception e) {
            // The message, or toString when the message is null, is formatted into the localized
            // error string.
            String text = fragment.getString(R.string.export_settings_error, e.getMessage() != null ? e.getMessage() : e.toString());
            fragment.requireActivity().runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
        } finally {
            // This runs after both success and failure, so the store gets the token back whenever
            // one was supplied.
            if (token != null) prefs.edit().putString("premium_token", token).commit();
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        return new ExportPreferencesTask(prefs, data, name, prefsPath, fragment, token, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ExportPreferencesTask) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
