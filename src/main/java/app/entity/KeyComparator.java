/*
 * Compares two items on one field chosen by kind, most of them through A.r_2.k. Kinds 0 and 1 pass
 * the second object's value first (Map.Entry value, Bigram score). Kinds 2, 4, 5 and the default
 * pass values in argument order (TendencyValue weight, J3.g_2 field e, CpetTokenEdit start offset,
 * Slip distance). Kind 3 returns a plain difference.
 */
package app.entity;

import app.detect.FlipResolver;
import app.vietnamese.CpetTokenEdit;

import java.util.Comparator;
import java.util.Map;

public final class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return A.r_2.k((Comparable) ((Map.Entry) obj2).getValue(), (Comparable) ((Map.Entry) obj).getValue());
            case 1:
                return A.r_2.k(((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj2).score, ((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj).score);
            case 2:
                return A.r_2.k(((app.lorritec.keyboard.personalization.PersonalizationModel.TendencyValue) ((Map.Entry) obj).getValue()).weight, ((app.lorritec.keyboard.personalization.PersonalizationModel.TendencyValue) ((Map.Entry) obj2).getValue()).weight);
            case 3:
                // Subtracts the first elements of the two int arrays; for example {5, …} against
                // {2, …} gives 3, a positive result that sorts the first array after the second.
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 4:
                return A.r_2.k((Integer) ((J3.g_2) obj).e, (Integer) ((J3.g_2) obj2).e);
            case 5:
                return A.r_2.k(((CpetTokenEdit) obj).startOffset, ((CpetTokenEdit) obj2).startOffset);
            default:
                return A.r_2.k(((FlipResolver.Slip) obj).distance, ((FlipResolver.Slip) obj2).distance);
        }
    }
}
