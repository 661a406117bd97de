/*
 * Comparator that runs the first comparator and, only when it returns 0, applies A.r_2.k to a
 * second field chosen by kind. Every kind except 3 casts the first comparator to a specific class.
 * Kind 3 accepts any Comparator and uses the arguments themselves as Strings.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;

import java.util.Comparator;

/** Breaks ties of a first comparator with a second key. */
public final class SecondaryComparator implements Comparator {
    public SecondaryComparator(Comparator comparator, int kind) {
        this.kind = kind;
        this.first = comparator;
    }

    public final int kind;
    /**
     * Must be an instance of the class the chosen kind casts to, or compare throws
     * ClassCastException. That is RankComparator for kinds 0 and 5, ChainedIdComparator for 1,
     * SwitchComparator for 2, ValueComparator for 4, and DistanceComparator otherwise.
     */
    public final Comparator first;

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: { int primary = ((RankComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(((WordStats.Entry) a).word, ((WordStats.Entry) b).word) : primary; }
            case 1: { int primary = ((ChainedIdComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(((PersonalizationModel.Bigram) a).word, ((PersonalizationModel.Bigram) b).word) : primary; }
            case 2: { int primary = ((SwitchComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(((PersonalizationModel.StoreWordUsage) a).word, ((PersonalizationModel.StoreWordUsage) b).word) : primary; }
            case 3: { int primary = first.compare(a, b); return primary == 0 ? A.r_2.k((String) a, (String) b) : primary; }
            // Kinds 4 and 5 pass b's field first, reversing the tie-break order compared with the
            // kinds that break ties on a word or string.
            case 4: { int primary = ((ValueComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(Integer.valueOf(((app.bigram.ContextContinuation) b).frequency), Integer.valueOf(((app.bigram.ContextContinuation) a).frequency)) : primary; }
            case 5: { int primary = ((RankComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(Integer.valueOf(((app.emphasis.ParseMatch) b).end), Integer.valueOf(((app.emphasis.ParseMatch) a).end)) : primary; }
            default: { int primary = ((app.detect.DistanceComparator) first).compare(a, b); return primary == 0 ? A.r_2.k(((app.detect.FlipResolver.Slip) a).word, ((app.detect.FlipResolver.Slip) b).word) : primary; }
        }
    }
}
