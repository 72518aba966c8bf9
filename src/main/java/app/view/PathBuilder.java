/*
 * Static string helpers. One appends an int to a prefix, for example prefix "p" and value 3 give
 * "p3". The other appends two strings to the caller's builder and returns its full contents,
 * including any text it already held.
 */
package app.view;

public final class PathBuilder {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
