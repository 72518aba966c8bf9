package app;

import static app.TestSupport.idle;
import static app.TestSupport.open;
import static app.TestSupport.start;
import static app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.preference.Preference;

import com.ph03nix_x.capacityinfo.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import app.backup.BackupSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class BackupScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Intent pick(MainActivity activity, Preference preference, int resultCode, Uri chosen) {
        preference.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, resultCode, new Intent().setData(chosen));
        return picker;
    }

    private static File history(File file, int rows) {
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE History (level INTEGER)");
            for (int i = 0; i < rows; i++) db.execSQL("INSERT INTO History (level) VALUES (?)", new Object[]{i});
        }
        return file;
    }

    @Test
    public void exportSettingsLeavesOutTheToken() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = activity.getPref();
        prefs.edit().putString("premium_token", "token").putBoolean("is_notify_charged", true).commit();
        BackupSettingsFragment backup = open(activity, "backup");
        File tree = folder.newFolder();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick(activity, backup.exportSettingsPref, Activity.RESULT_OK, TestSupport.FolderProvider.install(tree)).getAction());
        File exported = new File(tree, activity.getPackageName() + "_preferences.xml");
        waitFor(() -> exported.length() > 0 && prefs.contains("premium_token"));
        String text = Files.readString(exported.toPath());
        assertTrue(text.contains("<boolean name=\"is_notify_charged\" value=\"true\" />"));
        assertFalse(text.contains("premium_token"));
        assertEquals("token", prefs.getString("premium_token", null));
    }

    @Test
    public void importSettingsReachesThePreferences() throws Exception {
        MainActivity activity = start();
        Uri file = Uri.parse("content://picked/settings.xml");
        shadowOf(activity.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <boolean name=\"is_notify_charged\" value=\"true\" />\n    <int name=\"battery_level_notify_charged\" value=\"90\" />\n"
                + "    <string name=\"full_charge_reminder_frequency\">45</string>\n</map>\n").getBytes()));
        BackupSettingsFragment backup = open(activity, "backup");
        assertEquals("text/xml", pick(activity, backup.importSettingsPref, Activity.RESULT_OK, file).getType());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(restarted.getPref().getBoolean("is_notify_charged", false));
        assertEquals(90, restarted.getPref().getInt("battery_level_notify_charged", 0));
        assertEquals("45", restarted.getPref().getString("full_charge_reminder_frequency", null));
    }

    @Test
    public void exportHistoryCopiesTheDatabase() throws Exception {
        MainActivity activity = start();
        File db = history(activity.getDatabasePath("History.db"), 3);
        BackupSettingsFragment backup = open(activity, "backup");
        File tree = folder.newFolder();
        pick(activity, backup.exportHistoryPref, Activity.RESULT_OK, TestSupport.FolderProvider.install(tree));
        File exported = new File(tree, "History.db");
        waitFor(() -> exported.length() == db.length());
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void importHistoryReplacesTheDatabaseAndSetsExport() throws Exception {
        MainActivity activity = start();
        BackupSettingsFragment backup = open(activity, "backup");
        assertFalse(backup.exportHistoryPref.isEnabled());
        File full = history(new File(folder.getRoot(), "full.db"), 2);
        Uri picked = Uri.parse("content://picked/full.db");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new FileInputStream(full));
        assertEquals("application/octet-stream", pick(activity, backup.importHistoryPref, Activity.RESULT_OK, picked).getType());
        waitFor(() -> backup.exportHistoryPref.isEnabled());
        assertArrayEquals(Files.readAllBytes(full.toPath()), Files.readAllBytes(activity.getDatabasePath("History.db").toPath()));

        Uri empty = Uri.parse("content://picked/empty.db");
        shadowOf(activity.getContentResolver()).registerInputStream(empty, new FileInputStream(history(new File(folder.getRoot(), "empty.db"), 0)));
        pick(activity, backup.importHistoryPref, Activity.RESULT_OK, empty);
        waitFor(() -> !backup.exportHistoryPref.isEnabled());
        assertFalse(backup.exportHistoryPref.isEnabled());
    }

    @Test
    public void exportHistoryStateFollowsLaterResumes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        BackupSettingsFragment backup = open(activity, "backup");
        assertFalse(backup.exportHistoryPref.isEnabled());
        history(activity.getDatabasePath("History.db"), 1);
        controller.pause().resume();
        assertTrue(backup.exportHistoryPref.isEnabled());
    }

    @Test
    public void errorsToastAndCancelledPicksDoNothing() throws Exception {
        MainActivity activity = start();
        history(activity.getDatabasePath("History.db"), 1);
        BackupSettingsFragment backup = open(activity, "backup");
        File tree = folder.newFolder();
        pick(activity, backup.exportSettingsPref, Activity.RESULT_CANCELED, TestSupport.FolderProvider.install(tree));
        pick(activity, backup.exportHistoryPref, Activity.RESULT_CANCELED, TestSupport.FolderProvider.install(tree));
        idle();
        assertEquals(0, tree.list().length);
        assertNull(ShadowToast.getLatestToast());

        pick(activity, backup.exportSettingsPref, Activity.RESULT_OK, Uri.parse("content://nowhere/tree/x"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not export the settings: "));
        pick(activity, backup.importSettingsPref, Activity.RESULT_OK, Uri.parse("content://nowhere/settings.xml"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not import the settings: "));

        shadowOf(activity.getApplication()).checkActivities(true);
        backup.exportSettingsPref.performClick();
        assertEquals("Could not export the settings: " + Intent.ACTION_OPEN_DOCUMENT_TREE, ShadowToast.getTextOfLatestToast());
        backup.importSettingsPref.performClick();
        assertEquals("Could not import the settings: " + Intent.ACTION_OPEN_DOCUMENT, ShadowToast.getTextOfLatestToast());
        backup.exportHistoryPref.performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ShadowToast.getTextOfLatestToast());
        backup.importHistoryPref.performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ShadowToast.getTextOfLatestToast());
    }
}
