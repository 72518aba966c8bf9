/*
 * A one-shot suspend task bound to the settings fragment. Invoke builds a fresh instance for the
 * given completion and runs it at once. The run rethrows any failure passed in, sets
 * MainActivity.restartPending and shows the resets_after_app_restart string in a long toast.
 */
package app.backup;

import android.content.Context;
import android.widget.Toast;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;

import continuations.TaskContinuation;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import tasks.SuspendTask;
import values.UnitValue;

public final class ToastCoroutine extends SuspendTask implements TwoArgFunction {
    public final SettingsFragment fragment;

    public ToastCoroutine(SettingsFragment receiver, TaskContinuation completion) {
        super(completion);
        this.fragment = receiver;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        MainActivity.restartPending = true;
        Context context = fragment.getContext();
        Toast.makeText(context, context != null ? context.getString(R.string.resets_after_app_restart) : null, Toast.LENGTH_LONG).show();
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        // The first argument is ignored; only the fragment and the completion carry over.
        return new ToastCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ToastCoroutine) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
