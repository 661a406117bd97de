/*
 * Immutable description of one state tensor: its name, kind, shape, element type and element
 * count. The byte size is computed once, in the constructor, from the count and the element size.
 */
package app.asr;

/**
 * Describes one state tensor; {@code byteSize} is the element count times
 * the size of the element type.
 */
public final class StateDescriptor {
    public final String name;
    public final String kind;
    public final long[] dimensions;
    public final ElementType dataType;
    public final int count;
    public final long byteSize;

    public StateDescriptor(String name, String kind, long[] dimensions, ElementType dataType, int elements) {
        this.name = name;
        this.kind = kind;
        // The array is kept by reference, not copied, so later changes by the caller show through
        // here.
        this.dimensions = dimensions;
        this.dataType = dataType;
        // Taken as given; it is not checked against the product of dimensions.
        this.count = elements;

        long byteSize;
        try {
            // Both factors are widened to long before multiplying; for example, 1000 elements of a
            // 4-byte type give 4000. An ArithmeticException from the product becomes an
            // IllegalArgumentException that names the state.
            byteSize = Math.multiplyExact((long)elements, (long)dataType.size);
        } catch (ArithmeticException e) {
            String stateName = this.name;
            String message = "state " + stateName + " byte size overflows";
            throw new IllegalArgumentException(message);
        }

        this.byteSize = byteSize;
    }
}
