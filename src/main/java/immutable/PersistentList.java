/*
 * Declares a read-only list whose change operations (insert, append, remove, set, bulk add and
 * bulk remove) return a PersistentList instead of the boolean or void that List's own mutators
 * return. It also declares a builder accessor and a mutate step that takes a
 * PersistentVector.Mutator.
 */
package immutable;

import kotlin.jvm.internal.markers.KMappedMarker;
import persistent.PersistentVector;
import persistent.PersistentVectorBuilder;

import java.util.Collection;
import java.util.List;

public interface PersistentList<E> extends List, Collection, KMappedMarker {
    PersistentVectorBuilder builder();

    PersistentList<E> insertAt(int index, E e);

    PersistentList<E> plus(E element);

    PersistentList<E> plusAll(Collection<? extends E> elements);

    PersistentList mutate(PersistentVector.Mutator mutator);

    PersistentList<E> removeAt(int index);

    PersistentList<E> minus(E element);

    PersistentList<E> minusAll(Collection<? extends E> elements);

    PersistentList<E> setAt(int index, E element);
}
