// Stand-in for androidx.collection's MutableObjectList under its shortened compiled-form name u.b_2: the items (f)
// and their count (g).
package u;

import java.util.Arrays;

public final class b_2<E> {
    public Object[] f;
    public int g;

    public b_2(int initialCapacity) {
        this.f = new Object[Math.max(initialCapacity, 1)];
    }

    public final boolean add(E element) {
        if (g == f.length) {
            f = Arrays.copyOf(f, f.length * 2);
        }
        f[g++] = element;
        return true;
    }
}
