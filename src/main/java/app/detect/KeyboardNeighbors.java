/*
 * Builds two static tables at class load: each QWERTY letter's position as (column plus row
 * stagger, row index), then each letter's nearby letters with their distances. The second pass
 * compares every key against every other key, so the work is quadratic in the 26 letters but runs
 * only once.
 */
package app.detect;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * QWERTY key positions (column with row offset, row index) and, for each key,
 * the keys at most one column away on the same or an adjacent row, sorted by distance.
 */
public final class KeyboardNeighbors {
    public static final L3.c_2 KEY_POSITIONS;
    public static final LinkedHashMap NEIGHBORS;

    static {
        L3.c_2 positions = new L3.c_2<>();
        // i counts the rows 0, 1 and 2 and becomes the second coordinate; the stagger is added to
        // the column, so 'a' sits at 0.5 and 'z' at 1.5, while 'q' sits at 0.
        int i = 0;
        for (Object item : CollectionsKt.listOf(
            new Pair[]{new Pair("qwertyuiop", 0.0d), new Pair("asdfghjkl", 0.5d), new Pair("zxcvbnm", 1.5d)})) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Pair pair = (Pair) item;
            String row = (String) pair.getFirst();
            double offset = ((Number) pair.getSecond()).doubleValue();
            int length = row.length();
            int column = 0;
            for (int index = 0; index < length; index++) {
                char ch = row.charAt(index);
                positions.put(Character.valueOf(ch), new Pair<>(Double.valueOf(column + offset), Integer.valueOf(i)));
                column++;
            }
            i = next;
        }
        KEY_POSITIONS = positions.h();
        LinkedHashMap neighbors = new LinkedHashMap(MapsKt.mapCapacity(KEY_POSITIONS.m));
        for (Map.Entry entry : (Set<Map.Entry>) KEY_POSITIONS.entrySet()) {
            char charValue = (Character) entry.getKey();
            Pair value = (Pair) entry.getValue();
            LinkedHashMap others = new LinkedHashMap();
            for (Object other : KEY_POSITIONS.entrySet()) {
                if (((Character) ((Map.Entry) other).getKey()).charValue() != charValue) {
                    others.put(((Map.Entry) other).getKey(), ((Map.Entry) other).getValue());
                }
            }
            ArrayList candidates = new ArrayList();
            for (Map.Entry otherEntry : (Set<Map.Entry>) others.entrySet()) {
                char otherKey = ((Character) otherEntry.getKey()).charValue();
                Pair otherPosition = (Pair) otherEntry.getValue();
                double dx = Math.abs(((Number) otherPosition.getFirst()).doubleValue() - ((Number) value.getFirst()).doubleValue());
                int dy = Math.abs(((Number) otherPosition.getSecond()).intValue() - ((Number) value.getSecond()).intValue());
                // Keeps a key only when it is on the same row at most one column away, or one row
                // away at most one column off horizontally; keys two rows apart are never kept.
                // For 'd' at (2.5, 1), 's', 'f' and 'x' are at 1.0, 'e' and 'r' at about 1.118,
                // and 'c' at about 1.414.
                Pair<Character, Double> neighbor = (dy != 0 || dx > 1.0d) && !(dy == 1 && dx <= 1.0d)
                    ? null : new Pair<>(Character.valueOf(otherKey), Double.valueOf(Math.hypot(dx, dy)));
                if (neighbor != null) {
                    candidates.add(neighbor);
                }
            }
            PairDistanceComparator byDistance = new PairDistanceComparator<>();
            // Sorts by distance and breaks ties by letter, so 'd' lists f, s and x, then e and r,
            // then c.
            neighbors.put(entry.getKey(), CollectionsKt.sortedWith(candidates, new TieBreakComparator<>(byDistance)));
        }
        NEIGHBORS = neighbors;
    }

}
