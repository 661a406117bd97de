// Stands in for kotlinx.collections.immutable's PersistentVectorBuilder (the mutable list that PersistentList.builder()
// hands back) under the renamed package persistent. Members only as the callers use them.
package persistent;

public interface PersistentVectorBuilder<E> extends java.util.List<E> {
}
