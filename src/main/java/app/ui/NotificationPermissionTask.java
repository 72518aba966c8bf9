/*
 * Starts CapacityInfoService on a main-dispatcher scope when no live instance exists. invoke
 * creates a copy bound to the given continuation and runs it at once with the unit value.
 */
package app.ui;

import com.ph03nix_x.capacityinfo.activities.MainActivity;
import com.ph03nix_x.capacityinfo.services.CapacityInfoService;

import continuations.TaskContinuation;
import dispatch.DispatcherSource;
import functions.TwoArgFunction;
import helpers.CoroutineHelper;
import helpers.KotlinSupport;
import launching.ServiceStarter;
import tasks.SuspendTask;
import values.UnitValue;

public final class NotificationPermissionTask extends SuspendTask implements TwoArgFunction {
    public final MainActivity activity;

    public NotificationPermissionTask(MainActivity activity, TaskContinuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineHelper.throwOnFailure(it);
        // The service sets instance in onCreate and clears it in onDestroy, so null here means no
        // live service. The check avoids a second start request.
        if (CapacityInfoService.instance == null) {
            ServiceStarter.start(CapacityInfoService.class, activity, false, null, KotlinSupport.scopeOf(DispatcherSource.dispatcher));
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final TaskContinuation create(Object that, TaskContinuation completion) {
        return new NotificationPermissionTask(activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NotificationPermissionTask) create(p1, (TaskContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
