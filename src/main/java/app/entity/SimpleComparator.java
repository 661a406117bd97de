/*
 * Compares two values according to `kind` without any delegate. Kind 0 orders tendency entries by
 * their value's timestamp, and kind 1 orders entries by their String key.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import kotlin.Pair;
import events.Closeables;

import java.util.Comparator;
import java.util.Map;

public final class SimpleComparator implements Comparator {
    public final int kind;

    public SimpleComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Closeables.compareValues(Long.valueOf(((PersonalizationModel.TendencyValue) ((Map.Entry) obj).getValue()).timestamp), Long.valueOf(((PersonalizationModel.TendencyValue) ((Map.Entry) obj2).getValue()).timestamp));
            case 1:
                return Closeables.compareValues((String) ((Map.Entry) obj).getKey(), (String) ((Map.Entry) obj2).getKey());
            default:
                // The operands are swapped (obj2's second component first), so pairs are ordered
                // by their second component in the reverse of argument order. That component must
                // be Comparable.
                return Closeables.compareValues((Comparable) ((Pair) obj2).getSecond(), (Comparable) ((Pair) obj).getSecond());
        }
    }
}
