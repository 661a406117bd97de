/*
 * Mapping that replaces bigram entries whose timestamp is -1 with a copy taking the long value.
 */
package app.bigram;

import java.util.function.UnaryOperator;

public final class LongDefaultFiller implements UnaryOperator {
    public final long value;

    public LongDefaultFiller(long value) {
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        BigramEntry bigramEntry = (BigramEntry) obj;
        return bigramEntry.timestamp == -1 ? BigramEntry.copy$default(bigramEntry, 0, 0.0f, 0, this.value, 31) : bigramEntry;
    }
}
