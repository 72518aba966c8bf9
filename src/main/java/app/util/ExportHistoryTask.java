/*
 * Creates a binary file with the given name in the picked document tree and copies the history
 * database file at databasePath into it byte for byte. invoke binds a new instance to the
 * continuation through create and runs invokeSuspend at once. Any exception ends in a long toast
 * posted to the UI thread.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.backup.BackupSettingsFragment;
import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import tasks.SuspendTask;
import values.UnitValue;

public final class ExportHistoryTask extends SuspendTask implements TwoArgFunction {
    public final BackupSettingsFragment fragment;
    public final Intent data;
    public final String name;
    public final String databasePath;

    public ExportHistoryTask(BackupSettingsFragment fragment, Intent data, String name, String databasePath, TaskContinuation completion) {
        super(completion);
        this.fragment = fragment;
        this.data = data;
        this.name = name;
        this.databasePath = databasePath;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        Context context = fragment.requireContext();
        try {
            // Tree resolution, file creation and URI lookup are chained, and the name is passed as
            // given.
            Uri file = DocumentFile.fromTreeUri(context, data.getData()).createFile("application/octet-stream", name).getUri();
            try (OutputStream out = context.getContentResolver().openOutputStream(file)) {
                // Files.copy reads the file from its path and writes every byte. The output stream
                // is closed afterwards, even when the copy fails.
                Files.copy(Paths.get(databasePath), out);
            }
        } catch (Exception e) {
            // Exceptions without a message, such as a bare NullPointerException, fall back to
            // their toString text.
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            fragment.requireActivity().runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        // The captured fields pass to a new instance for the given continuation, and the first
        // argument is unused.
        return new ExportHistoryTask(fragment, data, name, databasePath, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ExportHistoryTask) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
