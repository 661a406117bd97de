/*
 * Plain holder pairing a state name with its shape array, kept by reference, and its element type.
 */
package app.asr;

public final class StateEntry {
    public final String name;
    public final long[] sizes;
    public final ElementType type;

    public StateEntry(String name, long[] sizes, ElementType type) {
        this.name = name;
        this.sizes = sizes;
        this.type = type;
    }
}
