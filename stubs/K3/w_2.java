package K3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Stands in for kotlin.collections.CollectionsKt under its shortened name; each member as its callers use it. */
public final class w_2 {
    private w_2() {}

    /** plus: the collection followed by the elements. */
    public static <T> ArrayList<T> V(Collection<? extends T> collection, Iterable<? extends T> elements) {
        ArrayList<T> out = new ArrayList<>(collection);
        for (T t : elements) out.add(t);
        return out;
    }

    /** joinToString with the defaults of the bits of mask (2 prefix, 4 postfix, 8 transform, 16/32 limit/truncated). */
    public static <T> String N(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
                               CharSequence postfix, kotlin.jvm.functions.Function1<? super T, ? extends CharSequence> transform,
                               int mask) {
        if ((mask & 1) != 0 || separator == null) separator = ", ";
        if ((mask & 2) != 0 || prefix == null) prefix = "";
        if ((mask & 4) != 0 || postfix == null) postfix = "";
        StringBuilder sb = new StringBuilder(prefix);
        int count = 0;
        for (T t : iterable) {
            if (count++ > 0) sb.append(separator);
            if (transform != null) sb.append(transform.invoke(t));
            else if (t instanceof CharSequence) sb.append((CharSequence) t);
            else if (t instanceof Character) sb.append(((Character) t).charValue());
            else sb.append(t);
        }
        return sb.append(postfix).toString();
    }

    /** zip: pairs of the elements at the same positions, as long as both last. */
    public static <A, B> ArrayList<J3.g_2<A, B>> m0(Iterable<? extends A> first, Iterable<? extends B> second) {
        ArrayList<J3.g_2<A, B>> out = new ArrayList<>();
        Iterator<? extends A> i = first.iterator();
        Iterator<? extends B> j = second.iterator();
        while (i.hasNext() && j.hasNext()) out.add(new J3.g_2<>(i.next(), j.next()));
        return out;
    }
}
