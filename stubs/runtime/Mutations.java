// Stands in for kotlinx.collections.immutable's mutate block (the function run on a set's mutable builder) under the
// renamed name runtime.Mutations.Mutator. Members only as the callers use them.
package runtime;

public final class Mutations {
    private Mutations() {}

    public interface Mutator {
        void invoke(java.util.Set set);
    }
}
