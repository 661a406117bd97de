/*
 * Mapping that replaces n-gram entries whose flags are -1 with a copy taking value.
 */
package app.bigram;

import java.util.function.UnaryOperator;

public final class IntFallbackFiller implements UnaryOperator {
    public final int value;

    public IntFallbackFiller(int value) {
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        NgramEntry ngramEntry = (NgramEntry) obj;
        return ngramEntry.flags == -1 ? NgramEntry.copy$default(ngramEntry, 0, 0.0f, this.value, 0L, 95) : ngramEntry;
    }
}
