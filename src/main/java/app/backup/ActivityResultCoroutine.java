/*
 * Copies each listed raw resource into a document tree chosen in a picker, creating one binary
 * file per resource. invoke builds a fresh instance through create, binding it to the given
 * continuation, and then runs invokeSuspend at once with the unit value. The loop stops at the
 * first exception, and the message is shown as a long toast on the UI thread. Files already copied
 * before the failure stay in the folder.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import tasks.SuspendTask;
import values.UnitValue;

/**
 * Writes the given raw resources into the folder that the picker returned.
 */
public final class ActivityResultCoroutine extends SuspendTask implements TwoArgFunction {
    public final Intent data;
    public final ArrayList<Integer> rawIds;
    public final SettingsFragment fragment;

    public ActivityResultCoroutine(Intent data, ArrayList<Integer> rawIds, SettingsFragment fragment, TaskContinuation completion) {
        super(completion);
        this.data = data;
        this.rawIds = rawIds;
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        Context context = fragment.requireContext();
        try {
            // The folder handle is resolved once from the picker's tree URI and reused for every
            // resource in the loop.
            DocumentFile folder = DocumentFile.fromTreeUri(context, data.getData());
            for (int id : rawIds) {
                TypedValue value = new TypedValue();
                // resolveRefs true makes value.string hold the packaged file path. The part after
                // the last slash becomes the file name, so a path ending in /beep.ogg yields
                // beep.ogg. With no slash, lastIndexOf gives -1 and the whole path is kept.
                context.getResources().getValue(id, value, true);
                String path = value.string.toString();
                DocumentFile file = folder.createFile("application/octet-stream", path.substring(path.lastIndexOf('/') + 1));
                // try-with-resources closes both streams for each resource, even when the copy
                // throws. transferTo keeps copying until the raw stream ends.
                try (InputStream in = context.getResources().openRawResource(id);
                     OutputStream out = context.getContentResolver().openOutputStream(file.getUri())) {
                    in.transferTo(out);
                }
            }
        } catch (Exception e) {
            // Some exceptions carry no message, so the toast falls back to the exception's string
            // form.
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            // A toast must be shown from the UI thread, so it is posted there through the hosting
            // activity.
            fragment.requireActivity().runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        // Only the continuation changes, and the first argument is ignored. The intent, resource
        // list and fragment pass to the new instance unchanged.
        return new ActivityResultCoroutine(data, rawIds, fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 must be a TaskContinuation, or the cast throws. The new instance runs its whole body
        // before this call returns.
        return ((ActivityResultCoroutine) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
