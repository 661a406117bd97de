// Stand-in for Jetpack Compose's MutableVector (androidx.compose.runtime.collection.MutableVector) under its
// shortened compiled-form name R.d_2: e is the content array, g the number of entries in use, b(element) add.
package R;

public final class d_2<T> {
    public T[] e;
    public int g;

    public d_2(T[] content) {
        e = content;
    }

    /** add(element): appends it, growing the array when it is full. */
    public boolean b(T element) {
        if (g == e.length) {
            e = java.util.Arrays.copyOf(e, Math.max(16, g * 2));
        }
        e[g++] = element;
        return true;
    }
}
