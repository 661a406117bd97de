package K3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stands in for kotlin.collections.CollectionsKt under its shortened name; each member as its callers use it. */
public final class w_2 {
    private w_2() {}

    /** plus: the collection followed by the elements. */
    public static <T> ArrayList<T> V(Collection<? extends T> collection, Iterable<? extends T> elements) {
        ArrayList<T> out = new ArrayList<>(collection);
        for (T t : elements) out.add(t);
        return out;
    }

    /** plus: the collection followed by one element. */
    public static <T> ArrayList<T> W(Collection<? extends T> collection, T element) {
        ArrayList<T> out = new ArrayList<>(collection);
        out.add(element);
        return out;
    }

    /** getOrNull. */
    public static <T> T J(List<? extends T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** toList. */
    public static <T> List<T> h0(Iterable<? extends T> iterable) {
        ArrayList<T> out = new ArrayList<>();
        for (T t : iterable) out.add(t);
        return out;
    }

    /** toMutableList. */
    public static <T> ArrayList<T> i0(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }

    /** asSequence. */
    public static <T> kotlin.sequences.Sequence<T> y(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.asSequence((Iterable<T>) iterable);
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

    /** firstOrNull. */
    public static <T> T I(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** first. */
    public static <T> T G(List<? extends T> list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(0);
    }

    /** lastOrNull. */
    public static <T> T P(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** contains. */
    public static <T> boolean A(Iterable<? extends T> iterable, T element) {
        if (iterable instanceof Collection) return ((Collection<?>) iterable).contains(element);
        for (T t : iterable) if (java.util.Objects.equals(t, element)) return true;
        return false;
    }

    /** distinct: the elements without repeats, in first-seen order. */
    public static <T> List<T> B(Iterable<? extends T> iterable) {
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T t : iterable) set.add(t);
        return new ArrayList<>(set);
    }

    /** toSet, keeping the order. */
    public static <T> Set<T> l0(Iterable<? extends T> iterable) {
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T t : iterable) set.add(t);
        return set;
    }

    /** sorted, by natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> Z(Iterable<? extends T> iterable) {
        ArrayList<T> out = new ArrayList<>();
        for (T t : iterable) out.add(t);
        out.sort((a, b) -> ((Comparable) a).compareTo(b));
        return out;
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
