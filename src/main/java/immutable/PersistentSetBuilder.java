/*
 * Extends the persistent set with a single-element add and a bulk mutate step, and each reports
 * its outcome as a PersistentResult.
 */
package immutable;

import kotlin.jvm.internal.markers.KMappedMarker;
import result.PersistentResult;
import runtime.Mutations;

import java.util.Collection;

public interface PersistentSetBuilder<E> extends PersistentSet<E>, Collection<E>, KMappedMarker {
    PersistentResult addElement(Object element);

    PersistentResult mutateWith(Mutations.Mutator mutator);
}
