package app;

import static app.TestSupport.idle;
import static app.TestSupport.open;
import static app.TestSupport.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;
import com.ph03nix_x.capacityinfo.services.CapacityInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.backup.BackupSettingsFragment;
import app.backup.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void noServiceRuns() {
        CapacityInfoService.instance = null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsSettingsAndStartsTheService() {
        app.grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = start();
        assertTrue(TestSupport.screen(activity) instanceof SettingsFragment);
        assertEquals(CapacityInfoService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationPermissionDialogRequestsIt() {
        MainActivity activity = start();
        assertNull(app.peekNextStartedService());
        press(activity.requestNotificationPermissionDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.requestNotificationPermissionDialog);
        assertEquals(CapacityInfoService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void batteryOptimizationRequestAndItsFailedDialog() {
        MainActivity activity = start();
        activity.findViewById(R.id.battery_optimization).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + activity.getPackageName(), request.getDataString());

        app.checkActivities(true);
        activity.findViewById(R.id.battery_optimization).performClick();
        AlertDialog failed = activity.failedRequestIgnoringBatteryOptimizationsDialog;
        press(failed, DialogInterface.BUTTON_POSITIVE);
        assertFalse(failed.isShowing());
        assertNull(activity.failedRequestIgnoringBatteryOptimizationsDialog);
        activity.findViewById(R.id.battery_optimization).performClick();
        press(activity.failedRequestIgnoringBatteryOptimizationsDialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(activity.failedRequestIgnoringBatteryOptimizationsDialog);
    }

    @Test
    public void makerDialogs() {
        app.grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowBuild.setManufacturer("HONOR");
        MainActivity activity = start();
        AlertDialog huawei = activity.huaweiInfoDialog;
        assertTrue(huawei.isShowing());
        press(huawei, DialogInterface.BUTTON_POSITIVE);
        assertFalse(huawei.isShowing());
        assertNull(activity.huaweiInfoDialog);

        ShadowBuild.setManufacturer("Xiaomi");
        app.checkActivities(true);
        start();
        AlertDialog miui = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(miui.isShowing());
        press(miui, DialogInterface.BUTTON_POSITIVE);
        assertFalse(miui.isShowing());
    }

    @Test
    public void faqFromTheToolbarMenu() {
        MainActivity activity = start();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.faq, 0);
        AlertDialog faq = activity.faqDialog;
        assertTrue(faq.isShowing());
        press(faq, DialogInterface.BUTTON_POSITIVE);
        assertNull(activity.faqDialog);
    }

    @Test
    public void rateTheAppOpensTheStoreOrToasts() {
        MainActivity activity = start();
        app.checkActivities(true);
        activity.findViewById(R.id.rate_the_app).performClick();
        assertEquals("No app can open the store page", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getPref().getBoolean("is_request_rate_the_app", true));
        app.checkActivities(false);
        activity.findViewById(R.id.rate_the_app).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.getPref().getBoolean("is_request_rate_the_app", true));
    }

    @Test
    public void toolbarNavigationGoesBack() {
        MainActivity activity = start();
        assertTrue(open(activity, "backup") instanceof BackupSettingsFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(TestSupport.screen(activity) instanceof SettingsFragment);
    }
}
