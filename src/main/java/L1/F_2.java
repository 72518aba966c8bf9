package L1;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ph03nix_x.capacityinfo.activities.MainActivity;

import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class F_2 {
    public static Job M(CoroutineScope scope, TwoArgFunction task) {
        return CoroutineHelper.launch(scope, task);
    }

    public static void e0(MainActivity activity, Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.showFailedRequestIgnoringBatteryOptimizationsDialog();
        }
    }
}
