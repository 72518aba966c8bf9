/*
 * One view click listener for MainActivity, where the action code chosen at construction selects
 * the behaviour. Action 0 opens the Play Store page, action 1 asks for an exemption from battery
 * optimizations, and any other code goes back.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;

import helpers.BatteryOptimizationsHelper;
import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
 public final int action;
 public final MainActivity activity;

 public MainClickListener(MainActivity activity, int action) {
  this.action = action;
  this.activity = activity;
 }

 // action selects which view of MainActivity this listener handles
 @Override
 public final void onClick(View view) {
  switch(action) {
   case 0: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
    try {
     mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.capacityinfo")));
     // The preference is cleared only after startActivity succeeds, because when no app handles
     // the link the exception skips this line and a toast is shown instead.
     mainActivity.getPref().edit().putBoolean("is_request_rate_the_app", false).apply();
    } catch (ActivityNotFoundException e) {
     Toast.makeText(mainActivity, mainActivity.getString(R.string.play_store_not_found), Toast.LENGTH_LONG).show();
    }
    break;
   }
   case 1: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
    // The activity is passed for both parameters the helper takes.
    BatteryOptimizationsHelper.requestIgnoringBatteryOptimizations(mainActivity, mainActivity);
    break;
   }
   default: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
    // Any action code other than 0 or 1 lands here and goes through the dispatcher, so registered
    // back callbacks run before the default handling.
    mainActivity.getOnBackPressedDispatcher().onBackPressed();
    break;
   }
  }
 }
}
