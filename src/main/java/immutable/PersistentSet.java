/*
 * Declares a read-only set type that adds no members of its own.
 */
package immutable;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.Set;

public interface PersistentSet<E> extends Set<E>, Collection<E>, KMappedMarker {
}
