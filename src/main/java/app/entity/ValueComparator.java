/*
 * Compares two items on one field chosen by kind, always passing the second object's value to
 * A.r_2.k first. The fields are a Map.Entry's Comparable value for kind 0, J3.g_2 field f for kind
 * 1, ClipRowInput timestamps for kind 2, and Float entry values for any other kind.
 */
package app.entity;

import app.lorritec.keyboard.ClipRowInput;

import java.util.Comparator;
import java.util.Map;

public final class ValueComparator implements Comparator {
    public final int kind;

    public ValueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return A.r_2.k((Comparable) ((Map.Entry) obj2).getValue(), (Comparable) ((Map.Entry) obj).getValue());
            case 1:
                return A.r_2.k((Comparable) ((J3.g_2) obj2).f, (Comparable) ((J3.g_2) obj).f);
            case 2:
                return A.r_2.k(((ClipRowInput) obj2).getTimestampMs(), ((ClipRowInput) obj).getTimestampMs());
            default:
                return A.r_2.k((Float) ((Map.Entry) obj2).getValue(), (Float) ((Map.Entry) obj).getValue());
        }
    }
}
