package helpers;

import java.time.Duration;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import time.TimeSpanUnit;

public final class KotlinSupport {
    public static CoroutineScope scopeOf(CoroutineDispatcher dispatcher) {
        return CoroutineScopeKt.CoroutineScope(dispatcher);
    }

    public static Duration toTimeSpan(int value, TimeSpanUnit unit) {
        return Duration.of(value, unit.unit);
    }
}
