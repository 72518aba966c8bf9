/*
 * Reads a SharedPreferences-style XML export from the picked URI into a map of typed values. It
 * then restarts MainActivity in a fresh task with that map as the import_settings extra and
 * finishes the current activity. Only elements directly under the root are read: the tag name
 * gives the type, the name attribute the key, and the value attribute or element text the value.
 * Any read or parse error leaves the stored settings untouched and shows import_settings_error as
 * a long toast.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;
import android.widget.Toast;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

import app.backup.BackupSettingsFragment;
import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import tasks.SuspendTask;
import values.UnitValue;

public final class ImportPreferencesTask extends SuspendTask implements TwoArgFunction {
    public final BackupSettingsFragment fragment;
    public final String prefsPath;
    public final Uri uri;

    public ImportPreferencesTask(BackupSettingsFragment fragment, String prefsPath, Uri uri, TaskContinuation completion) {
        super(completion);
        this.fragment = fragment;
        this.prefsPath = prefsPath;
        this.uri = uri;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        Activity activity = fragment.requireActivity();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            HashMap<String, Object> settings = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            // Walks every event up to the end of the document. After nextText stops on a string's
            // end tag, next moves on from there.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 is a direct child of the root, for example an int element inside the map
                // element. The root itself and deeper nesting are skipped.
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) continue;
                String key = parser.getAttributeValue(null, "name");
                String value = parser.getAttributeValue(null, "value");
                // Other tag names are ignored. A missing or malformed int or long value throws
                // NumberFormatException and aborts the whole import.
                switch (parser.getName()) {
                    // Boolean.valueOf gives false for anything except a case-insensitive true,
                    // including a missing attribute.
                    case "boolean": settings.put(key, Boolean.valueOf(value)); break;
                    case "int": settings.put(key, Integer.valueOf(value)); break;
                    case "long": settings.put(key, Long.valueOf(value)); break;
                    case "float": settings.put(key, Float.valueOf(value)); break;
                    // A string stores its content as element text, which nextText reads. A
                    // repeated key keeps its last value, because put replaces the earlier one.
                    case "string": settings.put(key, parser.nextText()); break;
                }
            }
            // HashMap is Serializable, so putExtra can carry the whole map.
            activity.runOnUiThread(() -> {
                // NEW_TASK together with CLEAR_TASK drops the existing task, so the app restarts
                // from a new MainActivity that receives the map.
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("import_settings", settings)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            });
        } catch (Exception e) {
            String text = fragment.getString(R.string.import_settings_error, e.getMessage() != null ? e.getMessage() : e.toString());
            activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        return new ImportPreferencesTask(fragment, prefsPath, uri, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImportPreferencesTask) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
