package f0;

import android.content.Context;

public final class B_2 {
    public static String b(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
