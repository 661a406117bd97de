/*
 * Mapping that replaces bigram entries whose frequency is -1 with a copy taking value.
 */
package app.bigram;

import java.util.function.UnaryOperator;

public final class IntDefaultFiller implements UnaryOperator {
    public final int value;

    public IntDefaultFiller(int value) {
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        BigramEntry bigramEntry = (BigramEntry) obj;
        return bigramEntry.frequency == -1 ? BigramEntry.copy$default(bigramEntry, 0, 0.0f, this.value, 0L, 47) : bigramEntry;
    }
}
