/*
 * Orders values by a primary comparator and consults a second key only when that comparator
 * returns 0. Which primary type `base` is cast to, and which element type is compared, both depend
 * on `kind`. So `kind` must agree with the comparator passed in and with the values being sorted,
 * or the first tie or call throws ClassCastException.
 */
package app.entity;

import app.detect.FlipResolver;
import app.lorritec.keyboard.CompositeComparator;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lexicon.LexiconComparator;
import app.lexicon.LexiconEntry;
import events.Closeables;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Comparator base;

    public ChainedComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.base = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Kinds 0 and 1 take the same path. Each branch returns the primary result unchanged
        // unless it is 0.
        switch (this.kind) {
            case 0:
            case 1: {
                int compare = ((ChainedComparator2) this.base).compare(obj, obj2);
                return compare != 0 ? compare : Closeables.compareValues(((PersonalizationModel.Bigram) obj).word, ((PersonalizationModel.Bigram) obj2).word);
            }
            case 2: {
                int compare = ((LexiconComparator) this.base).compare(obj, obj2);
                // The operands are swapped here (obj2 before obj). Tied entries are therefore
                // ordered by `marked` in the reverse of the argument order used in the other
                // branches.
                return compare != 0 ? compare : Closeables.compareValues(Boolean.valueOf(((LexiconEntry) obj2).marked), Boolean.valueOf(((LexiconEntry) obj).marked));
            }
            case 3: {
                int compare = ((ChainedComparator2) this.base).compare(obj, obj2);
                // Ties read element 0 of each array, so every array compared must have at least
                // one element.
                return compare != 0 ? compare : Closeables.compareValues(Integer.valueOf(((int[]) obj)[0]), Integer.valueOf(((int[]) obj2)[0]));
            }
            // Any kind other than 0 to 3 expects a CompositeComparator base and FlipResolver.Slip
            // elements.
            default: {
                int compare = ((CompositeComparator) this.base).compare(obj, obj2);
                return compare != 0 ? compare : Closeables.compareValues(((FlipResolver.Slip) obj).word, ((FlipResolver.Slip) obj2).word);
            }
        }
    }
}
