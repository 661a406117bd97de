/*
 * Adds a tie-breaker to another comparator, chosen by kind. The comparator held in base decides
 * first, and only a zero result falls through to a second step that passes a field of each item to
 * A.r_2.k. Kind 3 is the exception: it orders integer indexes by the values they select in a rank
 * table. base must be the type its kind casts to, or compare throws ClassCastException.
 */
package app.entity;

import app.compose.lazy.LazyComparator;
import app.lorritec.keyboard.IndexRanking;
import app.vietnamese.CpetTokenEdit;

import java.util.Comparator;
import java.util.Map;

public final class ChainedComparator2 implements Comparator {
    public final int kind;
    public final Object base;

    public ChainedComparator2(int kind, Object base) {
        this.kind = kind;
        this.base = base;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int iCompare = ((KeyComparator) this.base).compare(obj, obj2);
                // Ties from the KeyComparator fall back to the Map.Entry keys, which must be
                // Comparable.
                return iCompare == 0 ? A.r_2.k((Comparable) ((Map.Entry) obj).getKey(), (Comparable) ((Map.Entry) obj2).getKey()) : iCompare;
            case 1:
                int iCompare2 = ((RecentFrequencyComparator) this.base).compare(obj, obj2);
                return iCompare2 == 0 ? A.r_2.k(Long.valueOf(((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj).lastUsed), Long.valueOf(((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj2).lastUsed)) : iCompare2;
            case 2:
                int iCompare3 = ((ChainedComparator3) this.base).compare(obj, obj2);
                return iCompare3 == 0 ? A.r_2.k(((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj).word, ((app.lorritec.keyboard.personalization.PersonalizationModel.Bigram) obj2).word) : iCompare3;
            case 3:
                IndexRanking.RankTable rankTable = (IndexRanking.RankTable) this.base;
                // Each object is an index into rankTable.ranks; for example indexes 2 and 5 pass
                // ranks[2] and ranks[5]. An index outside the array throws
                // ArrayIndexOutOfBoundsException.
                return A.r_2.k(rankTable.ranks[((Number) obj).intValue()], rankTable.ranks[((Number) obj2).intValue()]);
            case 4:
                int iCompare4 = ((LazyComparator) this.base).compare(obj, obj2);
                if (iCompare4 != 0) {
                    return iCompare4;
                }
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                // The fallback uses the absolute gap between the first two elements of each array.
                // For example, {3, 7} gives 4 and {10, 9} gives 1, so 4 and 1 are passed. Each
                // array needs at least two elements.
                return A.r_2.k(Integer.valueOf(Math.abs(iArr[0] - iArr[1])), Integer.valueOf(Math.abs(iArr2[0] - iArr2[1])));
            default:
                int iCompare5 = ((KeyComparator) this.base).compare(obj, obj2);
                // Ties fall back to the edits' end offsets.
                return iCompare5 == 0 ? A.r_2.k(Integer.valueOf(((CpetTokenEdit) obj).endOffset), Integer.valueOf(((CpetTokenEdit) obj2).endOffset)) : iCompare5;
        }
    }
}
