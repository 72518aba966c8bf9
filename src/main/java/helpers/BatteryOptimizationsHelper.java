package helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ph03nix_x.capacityinfo.activities.MainActivity;

public final class BatteryOptimizationsHelper {
    public static void requestIgnoringBatteryOptimizations(MainActivity activity, Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.showFailedRequestIgnoringBatteryOptimizationsDialog();
        }
    }
}
