/*
 * Chains a primary comparator, picked by `kind`, with a fallback key compared only when the
 * primary returns 0. The constructor's `kind` fixes both the cast applied to `base` and the
 * element type. Kind 0 ranks bigrams first by DecayedFrequencyComparator's score, then by
 * `lastUsed`.
 */
package app.entity;

import app.bigram.ContextContinuation;
import app.lorritec.keyboard.KeyedEntry;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import events.Closeables;

import java.util.Comparator;

public final class ChainedIdComparator implements Comparator {
    public final int kind;
    public final Comparator base;

    public ChainedIdComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.base = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                int compare = ((DecayedFrequencyComparator) this.base).compare(obj, obj2);
                // Two bigrams with equal decayed score are ordered by `lastUsed` in argument
                // order.
                return compare != 0 ? compare : Closeables.compareValues(Long.valueOf(((PersonalizationModel.Bigram) obj).lastUsed), Long.valueOf(((PersonalizationModel.Bigram) obj2).lastUsed));
            }
            case 1: {
                int compare = ((ValueComparator) this.base).compare(obj, obj2);
                return compare != 0 ? compare : Closeables.compareValues(((KeyedEntry) obj).key, ((KeyedEntry) obj2).key);
            }
            // Any kind other than 0 or 1 lands here and expects a DescendingComparator base.
            default: {
                int compare = ((DescendingComparator) this.base).compare(obj, obj2);
                // The frequency operands are swapped (obj2 first), so tied continuations fall back
                // to frequency in the reverse of argument order.
                return compare != 0 ? compare : Closeables.compareValues(Integer.valueOf(((ContextContinuation) obj2).frequency), Integer.valueOf(((ContextContinuation) obj).frequency));
            }
        }
    }
}
