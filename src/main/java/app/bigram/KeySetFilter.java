/*
 * Mapping that gives each n-gram entry whose nextWord is in the word set a copy taking value.
 */
package app.bigram;

import java.util.HashSet;
import java.util.function.UnaryOperator;

public final class KeySetFilter implements UnaryOperator {
    public final HashSet names;
    public final int value;

    public KeySetFilter(HashSet names, int value) {
        this.names = names;
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        NgramEntry ngramEntry = (NgramEntry) obj;
        return this.names.contains(ngramEntry.nextWord) ? NgramEntry.copy$default(ngramEntry, 0, 0.0f, this.value, 0L, 95) : ngramEntry;
    }
}
