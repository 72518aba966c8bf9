/*
 * Holds two shared TypeMarker constants, created once with the arguments 16 and 17 and null.
 */
package app.constants;

import g0.TypeMarker;

public abstract class AppConstants {
    public static final TypeMarker FIRST_MARKER = new TypeMarker(16, null);

    public static final TypeMarker SECOND_MARKER = new TypeMarker(17, null);
}
