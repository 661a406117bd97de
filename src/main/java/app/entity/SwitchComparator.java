/*
 * Compares according to `kind`, using the constructor's `delegate` either as a primary comparator
 * or, for kind 2, as a score table. Comparator-backed kinds fall back to a secondary key only when
 * the delegate returns 0. The one-argument constructor fixes kind 5, which takes the default
 * branch and breaks ties between SemanticsNodes by their layout nodes.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lorritec.swipe.CandidateComparator;
import app.ranking.CandidateList;
import app.vietnamese.ProposedEdit;
import events.Closeables;
import semantics.SemanticsNode;

import java.util.Comparator;

public final class SwitchComparator implements Comparator {
    public final int kind;
    /**
     * Typed Object because kind 2 stores a double[] rather than a comparator. Each branch casts it
     * to the type it expects.
     */
    public final Object delegate;

    public SwitchComparator(int kind, Object obj) {
        this.kind = kind;
        this.delegate = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                int compare = ((SecondaryComparator) this.delegate).compare(obj, obj2);
                return compare != 0 ? compare : Closeables.compareValues(((PersonalizationModel.Bigram) obj).word, ((PersonalizationModel.Bigram) obj2).word);
            }
            case 1: {
                int compare = ((RankComparator) this.delegate).compare(obj, obj2);
                // The timestamps are compared obj2 first, so tied usages are ordered in the
                // reverse of argument order.
                return compare != 0 ? compare : Closeables.compareValues(Long.valueOf(((PersonalizationModel.StoreWordUsage) obj2).timestamp), Long.valueOf(((PersonalizationModel.StoreWordUsage) obj).timestamp));
            }
            case 2:
                // Descending order of the scores at the given indices.
                return Closeables.compareValues(Double.valueOf(((double[]) this.delegate)[((Number) obj2).intValue()]), Double.valueOf(((double[]) this.delegate)[((Number) obj).intValue()]));
            case 3: {
                int compare = ((CandidateComparator) this.delegate).compare(obj, obj2);
                // Kinds 3 and 4 share the CandidateComparator primary and differ only in their tie
                // key: Candidate.value here, ProposedEdit.end below.
                return compare != 0 ? compare : Closeables.compareValues(Integer.valueOf(((CandidateList.Candidate) obj).value), Integer.valueOf(((CandidateList.Candidate) obj2).value));
            }
            case 4: {
                int compare = ((CandidateComparator) this.delegate).compare(obj, obj2);
                return compare != 0 ? compare : Closeables.compareValues(Integer.valueOf(((ProposedEdit) obj).end), Integer.valueOf(((ProposedEdit) obj2).end));
            }
            default: {
                int compare = ((Comparator) this.delegate).compare(obj, obj2);
                // Only a 0 from the delegate reaches P_3, which then compares the two nodes'
                // layoutNode fields.
                if (compare == 0) {
                    androidx.compose.ui.node.e_2 layoutNode = ((SemanticsNode) obj).layoutNode;
                    androidx.compose.ui.node.e_2 otherLayoutNode = ((SemanticsNode) obj2).layoutNode;
                    compare = androidx.compose.ui.node.e_2.P_3.compare(layoutNode, otherLayoutNode);
                }
                return compare;
            }
        }
    }

    /**
     * Sets kind 5 so that compare takes the default branch with this comparator as the delegate.
     */
    public SwitchComparator(Comparator comparator) {
        this.kind = 5;
        androidx.compose.ui.node.e_2.e_3 companion = androidx.compose.ui.node.e_2.M;
        this.delegate = comparator;
    }
}
