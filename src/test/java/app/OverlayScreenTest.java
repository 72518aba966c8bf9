package app;

import static app.TestSupport.idle;
import static app.TestSupport.open;
import static app.TestSupport.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.ph03nix_x.capacityinfo.activities.MainActivity;
import com.ph03nix_x.capacityinfo.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.backup.BackupHostFragment;

@RunWith(RobolectricTestRunner.class)
public class OverlayScreenTest {
    @Test
    public void positionSummaryShowsTheEntry() {
        BackupHostFragment overlay = open(start(), "overlay");
        Preference position = overlay.findPreference("overlay_location");
        assertEquals("Top left", position.getSummary());
        position.callChangeListener("2");
        assertEquals("Bottom left", position.getSummary());
    }

    @Test
    public void switchOnStartsTheOverlayService() {
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService.instance = null;
        MainActivity activity = start();
        ShadowApplication app = shadowOf(activity.getApplication());
        app.clearStartedServices();
        BackupHostFragment overlay = open(activity, "overlay");
        overlay.findPreference("is_overlay_battery_level").performClick();
        idle();
        assertEquals(OverlayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        overlay.findPreference("is_overlay_battery_level").performClick();
        idle();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void missingPermissionDialogOpensTheSystemScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        BackupHostFragment overlay = open(activity, "overlay");
        Preference overlaySwitch = overlay.findPreference("is_enabled_overlay");
        overlaySwitch.performClick();
        assertSame(overlaySwitch, overlay.pendingPreference);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertNull(overlay.pendingPreference);

        overlaySwitch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(overlay.pendingPreference);
        overlaySwitch.performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertNull(overlay.pendingPreference);
    }
}
