package time;

import java.time.Duration;

public final class TimeSpans {
    public static long toMillis(Duration span) {
        return span.toMillis();
    }
}
