package time;

import java.time.temporal.ChronoUnit;

public enum TimeSpanUnit {
    MINUTES(ChronoUnit.MINUTES);

    public final ChronoUnit unit;

    TimeSpanUnit(ChronoUnit unit) {
        this.unit = unit;
    }
}
