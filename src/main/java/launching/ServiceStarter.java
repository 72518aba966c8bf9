package launching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import helpers.CoroutineHelper;
import kotlinx.coroutines.CoroutineScope;
import values.UnitValue;

public final class ServiceStarter {
    public static void start(Class<?> serviceClass, Context context, boolean foreground, Bundle extras, CoroutineScope scope) {
        CoroutineHelper.launch(scope, (receiver, continuation) -> {
            Intent intent = new Intent(context, serviceClass);
            if (extras != null) intent.putExtras(extras);
            if (foreground) context.startForegroundService(intent);
            else context.startService(intent);
            return UnitValue.INSTANCE;
        });
    }
}
