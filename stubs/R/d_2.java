// Stand-in for Jetpack Compose's MutableVector (androidx.compose.runtime.collection.MutableVector) under its
// shortened compiled-form name R.d_2: e is the content array, g the number of entries in use.
package R;

public final class d_2<T> {
    public T[] e;
    public int g;

    public d_2(T[] content) {
        e = content;
    }
}
