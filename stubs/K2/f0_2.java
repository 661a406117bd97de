package K2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stands in for kotlin.jvm.internal.SpreadBuilder under its shortened name: single elements added with a,
 * arrays or collections spread in with b (handed on to the real SpreadBuilder); the list is the field a.
 */
public class f0_2 {
    public final ArrayList<Object> a;

    public f0_2(int size) {
        a = new ArrayList<>(size);
    }

    public void a(Object element) {
        a.add(element);
    }

    public void b(Object container) {
        kotlin.jvm.internal.SpreadBuilder spread = new kotlin.jvm.internal.SpreadBuilder(0);
        spread.addSpread(container);
        a.addAll(Arrays.asList(spread.toArray(new Object[0])));
    }
}
