/*
 * Replaces the history database at databasePath with the bytes read from the picked URI. It then
 * enables or disables the export-history preference on the UI thread, depending on whether history
 * exists now. An existing database file is overwritten. Errors from opening, copying or the
 * history check end in a long toast.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import app.backup.BackupSettingsFragment;
import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import helpers.HistoryHelper;
import tasks.SuspendTask;
import values.UnitValue;

public final class ImportHistoryTask extends SuspendTask implements TwoArgFunction {
    public final String databasePath;
    public final Uri uri;
    public final BackupSettingsFragment fragment;
    public final Preference exportHistoryPreference;

    public ImportHistoryTask(String databasePath, Uri uri, BackupSettingsFragment fragment, Preference exportHistoryPreference, TaskContinuation completion) {
        super(completion);
        this.databasePath = databasePath;
        this.uri = uri;
        this.fragment = fragment;
        this.exportHistoryPreference = exportHistoryPreference;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        Context context = fragment.requireContext();
        // The input is opened before any file is touched. If opening throws, the old database
        // stays in place.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Path database = Paths.get(databasePath);
            // createDirectories creates any missing parent folders and does nothing when they
            // already exist.
            Files.createDirectories(database.getParent());
            // Without REPLACE_EXISTING, the copy would throw FileAlreadyExistsException whenever a
            // database is already present.
            Files.copy(in, database, StandardCopyOption.REPLACE_EXISTING);
            // Evaluated before posting, so the UI lambda only reads a captured boolean.
            boolean hasHistory = HistoryHelper.isHistoryNotEmpty(context);
            fragment.requireActivity().runOnUiThread(() -> {
                // The preference may be absent, and then no UI change is made.
                if (exportHistoryPreference != null) exportHistoryPreference.setEnabled(hasHistory);
            });
        } catch (Exception e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            fragment.requireActivity().runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        return new ImportHistoryTask(databasePath, uri, fragment, exportHistoryPreference, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImportHistoryTask) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
