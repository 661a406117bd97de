/*
 * Mapping that replaces n-gram entries whose timestamp is -1 with a copy taking the long value.
 */
package app.bigram;

import java.util.function.UnaryOperator;

public final class LongFallbackFiller implements UnaryOperator {
    public final long value;

    public LongFallbackFiller(long value) {
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        NgramEntry ngramEntry = (NgramEntry) obj;
        return ngramEntry.timestamp == -1 ? NgramEntry.copy$default(ngramEntry, 0, 0.0f, 0, this.value, 63) : ngramEntry;
    }
}
