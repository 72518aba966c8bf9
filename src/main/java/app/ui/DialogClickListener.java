/*
 * One button listener shared by several MainActivity dialogs, where the action code fixed at
 * construction picks the behaviour. Every branch except action 4 clears the activity field that
 * refers to its dialog. Some branches also open a web page, dismissing the dialog if no app can
 * handle it, and action 0 requests the notification permission and then launches a coroutine task.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ph03nix_x.capacityinfo.activities.MainActivity;

import helpers.CoroutineHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class DialogClickListener implements DialogInterface.OnClickListener {
 public final int action;
 public final MainActivity activity;

 public DialogClickListener(MainActivity activity, int action) {
  this.action = action;
  this.activity = activity;
 }

 // action selects which MainActivity dialog button this listener handles
 @Override
 public final void onClick(DialogInterface dialog, int which) {
  switch(action) {
   case 0: {
    MainActivity mainActivity = activity;
    // This is a Kotlin null check on the captured activity, so a null activity throws before any
    // work is done.
    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
    // Request code 2 identifies this request when the result comes back to the activity.
    mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
    mainActivity.requestNotificationPermissionDialog = null;
    // CoroutineScope(Dispatchers.getMain()) creates a new scope with its own job, so the task runs
    // on the main thread but is not cancelled along with the activity.
    CoroutineHelper.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), new NotificationPermissionTask(mainActivity, null));
    break;
   }
   case 1: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "$this_showFailedRequestIgnoringBatteryOptimizationsDialog");
    try {
     // If no app can open the link, the dialog is dismissed instead, and the finally block clears
     // the dialog field in both outcomes.
     mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dontkillmyapp.com")));
    } catch (ActivityNotFoundException e) {
     dialog.dismiss();
    } finally {
     mainActivity.failedRequestIgnoringBatteryOptimizationsDialog = null;
    }
    break;
   }
   case 2: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "$this_showFailedRequestIgnoringBatteryOptimizationsDialog");
    mainActivity.failedRequestIgnoringBatteryOptimizationsDialog = null;
    break;
   }
   case 3: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "$this_showHuaweiInfo");
    mainActivity.huaweiInfoDialog = null;
    dialog.dismiss();
    break;
   }
   case 4: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "$this_showFailedOpenSecurityMIUIDialog");
    try {
     // Unlike action 1, this branch leaves the activity's dialog field set, whether or not the
     // link opens.
     mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dontkillmyapp.com/xiaomi")));
    } catch (ActivityNotFoundException e) {
     dialog.dismiss();
    }
    break;
   }
   // Every action code other than 0 to 4 lands here, so for example 5 only clears faqDialog.
   default: {
    MainActivity mainActivity = activity;
    Intrinsics.checkNotNullParameter(mainActivity, "$this_showFaq");
    mainActivity.faqDialog = null;
    break;
   }
  }
 }
}
