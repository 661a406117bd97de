package app.asr;

/**
 * Element type of a graph input or state tensor; {@code size} is its width in bytes.
 */
public enum ElementType {
    FLOAT(4),
    INT64(8),
    INT32(4),
    OTHER(0);

    public final int size;

    ElementType(int size) {
        this.size = size;
    }
}
