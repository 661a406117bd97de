/*
 * Mapping that gives each bigram entry whose secondWord is in the name set a copy taking value.
 */
package app.bigram;

import java.util.HashSet;
import java.util.function.UnaryOperator;

public final class NameSetFilter implements UnaryOperator {
    public final HashSet names;
    public final int value;

    public NameSetFilter(HashSet names, int value) {
        this.names = names;
        this.value = value;
    }

    @Override // java.util.function.UnaryOperator
    public final Object apply(Object obj) {
        BigramEntry bigramEntry = (BigramEntry) obj;
        return this.names.contains(bigramEntry.secondWord) ? BigramEntry.copy$default(bigramEntry, 0, 0.0f, this.value, 0L, 47) : bigramEntry;
    }
}
