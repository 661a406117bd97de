/*
 * A Comparator whose kind picks which field of the two elements is passed to r_2.k: a Triple's
 * third Long, a J3.g_2 f value, a Slice score, or the ordinal of a J3.g_2 e value.
 */
package cylebex;

import A.r_2;

import voice.Slice;

import java.util.Comparator;

import app.detect.C_2;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            // Kinds 0 to 2 pass b's value before a's, the reverse of the default branch, which
            // passes a's value first.
            case 0: return r_2.k((Long) ((kotlin.Triple) b).getThird(), (Long) ((kotlin.Triple) a).getThird());
            case 1: return r_2.k((Comparable) ((J3.g_2) b).f, (Comparable) ((J3.g_2) a).f);
            case 2: return r_2.k(((Slice) b).score, ((Slice) a).score);
            case 3: return r_2.k(0.0F, 0.0F);
            default:
                return r_2.k(((C_2.a_2) ((J3.g_2) a).e).ordinal(),
                        ((C_2.a_2) ((J3.g_2) b).e).ordinal());
        }
    }
}
