package s0;

import java.util.Objects;

public final class a_2 {
    public static void b(Object value) {
        Objects.requireNonNull(value);
    }
}
