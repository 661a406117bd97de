package K3;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** Stands in for kotlin.collections.EmptySet under its shortened name: e is the empty set (of this type, as callers declare it). */
public final class A_2<E> extends AbstractSet<E> implements java.io.Serializable {
    private A_2() {}

    @SuppressWarnings("rawtypes")
    public static final A_2 e = new A_2();

    @Override
    public Iterator<E> iterator() { return Collections.emptyIterator(); }

    @Override
    public int size() { return 0; }
}
