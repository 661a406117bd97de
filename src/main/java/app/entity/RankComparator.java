/*
 * Comparator with eight single-key orders chosen by kind, each applying A.r_2.k to one field of
 * both arguments.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;

import java.util.Comparator;
import java.util.Map;

/** Single-key comparators; the count, weight, score and frequency orders are descending. */
public final class RankComparator implements Comparator {
    public RankComparator(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            // Cases 0, 1, 3, 4 and 5 pass b's field before a's, reversing the argument order;
            // cases 2, 6 and the default pass a before b.
            case 0: return A.r_2.k(((WordStats.Entry) b).count, ((WordStats.Entry) a).count);
            case 1: return A.r_2.k(((PersonalizationModel.StoreWordUsage) b).weight, ((PersonalizationModel.StoreWordUsage) a).weight);
            case 2: return A.r_2.k((String) ((Map.Entry) a).getKey(), (String) ((Map.Entry) b).getKey());
            // The f field of J3.g_2 is cast to Double here, so it must hold a Double or null.
            case 3: return A.r_2.k((Double) ((J3.g_2) b).f, (Double) ((J3.g_2) a).f);
            case 4: return A.r_2.k(((app.bigram.BigramEntry) b).count, ((app.bigram.BigramEntry) a).count);
            case 5: return A.r_2.k(((app.bigram.NgramEntry) b).probability, ((app.bigram.NgramEntry) a).probability);
            case 6: return A.r_2.k(((app.vietnamese.CpetTokenEdit) a).tokenIndex, ((app.vietnamese.CpetTokenEdit) b).tokenIndex);
            // Any kind other than 0 to 6 lands here and expects ParseMatch arguments.
            default: return A.r_2.k(((app.emphasis.ParseMatch) a).start, ((app.emphasis.ParseMatch) b).start);
        }
    }
}
