/*
 * Static helpers that forward to Android window-inset APIs to build an inset animation, set insets
 * for a type mask on a WindowInsets.Builder, and switch the light appearance of the system bars.
 * None of them keeps state, and callers must run on a platform that has these classes.
 */
package app.platform;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {
    public static WindowInsetsAnimation createInsetsAnimation(int types, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(
                types,
                interpolator,
                durationMillis);
    }

    public static void setInsetsFor(
            final WindowInsets.Builder windowInsetsBuilder,
            final int typeMask,
            final Insets insets) {
        windowInsetsBuilder.setInsets(typeMask, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance takes the new flag values and then a mask of the flags to
        // change, so passing the flag as both turns on light status bars and leaves the other
        // appearance flags as they were.
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // A value of 0 with the flag as the mask clears only the light-status-bar flag.
        windowInsetsController.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // This uses the same value-and-mask pattern as for the status bars, applied to the
        // navigation bar.
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
