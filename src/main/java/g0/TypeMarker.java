/*
 * Immutable pair of an int type code and an arbitrary value.
 */
package g0;

public final class TypeMarker {
    public final int type;
    public final Object value;

    public TypeMarker(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
