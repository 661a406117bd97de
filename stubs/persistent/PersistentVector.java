// Stands in for kotlinx.collections.immutable's PersistentVector (a persistent list) under the renamed package
// persistent; Mutator is the block that mutate runs on a mutable copy. Members only as the callers use them.
package persistent;

public interface PersistentVector<E> extends java.util.List<E> {
    interface Mutator {
        void invoke(java.util.List list);
    }
}
