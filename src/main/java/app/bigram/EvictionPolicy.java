/*
 * Chooses which list entries to drop when a list grows past its limits, scoring each one by a
 * count that decays with the observations since it was last seen. trimToLimits removes one entry
 * per pass, recounting low entries and rescanning the list each time until the size fits or
 * nothing qualifies. trim adapts typed accessors onto it, Limits carries the two sizes, and Scored
 * pairs a value with its score, last-seen mark and weight.
 */
package app.bigram;

import app.textfield.HashUtils;
import app.textfield.StringFormatter;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EvictionPolicy {
    // Removes the lowest-scored entries (count halved every 100 observations since last seen, ties to the
    // older entry) until the list fits establishedCap + graceSlots. With a pinned entry, which is never
    // removed, only entries below the promotion frequency are candidates (oldest first) once they exceed
    // graceSlots, otherwise only the entries at or above it.
    public static void trimToLimits(List list, Object pinned, int now, Limits limits, Function1 countOf, Function1 lastSeenOf) {
        int lowCount;
        ArrayList evicted = new ArrayList();
        while (true) {
            // The bound is checked before each removal, so a list already within establishedCap +
            // graceSlots is left untouched.
            if (list.size() <= limits.establishedCap + limits.graceSlots) {
                return;
            }
            boolean noPinned = pinned == null;
            if (list.isEmpty()) {
                lowCount = 0;
            } else {
                // Low means a count below 2, and the pinned entry is counted too, so a low pinned
                // item takes up a grace slot although it is never removed.
                Iterator it = list.iterator();
                lowCount = 0;
                while (it.hasNext()) {
                    if (((Number) countOf.invoke(it.next())).intValue() < 2) {
                        lowCount++;
                        if (lowCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
            }
            boolean tooManyLow = lowCount > limits.graceSlots;
            Iterator candidates = list.iterator();
            // No candidate score can reach these sentinels, so the first candidate found is always
            // taken; bestIndex stays -1 if none qualifies.
            int bestLastSeen = Integer.MAX_VALUE;
            double bestScore = Double.MAX_VALUE;
            int bestIndex = -1;
            int index = 0;
            while (candidates.hasNext()) {
                Object next = candidates.next();
                int nextIndex = index + 1;
                // The pinned entry is excluded by reference identity, not equals, so an equal but
                // distinct object is still a candidate.
                if (pinned == null || next != pinned) {
                    boolean isLow = ((Number) countOf.invoke(next)).intValue() < 2;
                    // Example with pinned P, Limits(3, 1) and counts P=5, A=1, B=1, C=3, D=4: two
                    // low entries exceed one grace slot, so only A and B are candidates.
                    if (noPinned || isLow == tooManyLow) {
                        // In that case every candidate scores 0 and the older last-seen decides,
                        // leaving 4 entries; elsewhere a count of 4 last seen 200 observations ago
                        // scores 4 × 0.25 = 1.0.
                        double score = (noPinned || !tooManyLow) ? ((Number) countOf.invoke(next)).intValue() * Math.pow(0.5d, (double) RangesKt.coerceAtLeast(now - ((Number) lastSeenOf.invoke(next)).intValue(), 0L) / 100) : 0.0d;
                        int lastSeen = ((Number) lastSeenOf.invoke(next)).intValue();
                        if (score < bestScore || (score == bestScore && lastSeen < bestLastSeen)) {
                            bestLastSeen = lastSeen;
                            bestScore = score;
                            bestIndex = index;
                        }
                    }
                }
                index = nextIndex;
            }
            // Without a candidate the method returns even if still over the limit, for example
            // when a pinned entry is present, the low tally fits the grace slots and every other
            // entry is low.
            if (bestIndex < 0) {
                return;
            } else {
                evicted.add(list.remove(bestIndex));
            }
        }
    }

    /** Trims [list] to at most [max] entries as trimToLimits does (one grace slot), never dropping [pinned]. */
    public static <T> void trim(List<T> list, T pinned, int now, int max, kotlin.jvm.functions.Function1<? super T, Integer> countOf,
                                kotlin.jvm.functions.Function1<? super T, Long> lastSeenOf) {
        // max is split into max - 1 established entries plus one grace slot, so at most max
        // remain; a max below 2 makes Limits throw IllegalArgumentException.
        trimToLimits(list, pinned, now, new Limits(max - 1, 1), (Function1<T, Integer>) x -> countOf.invoke(x),
                (Function1<T, Long>) x -> lastSeenOf.invoke(x));
    }

    public static final class Limits {
        public final int establishedCap;
        public final int graceSlots;

        public Limits(int establishedCap, int graceSlots) {
            this.establishedCap = establishedCap;
            this.graceSlots = graceSlots;
            // Both limits must be at least 1, otherwise construction fails.
            if (establishedCap < 1) {
                throw new IllegalArgumentException("establishedCap must be >= 1");
            }
            if (graceSlots < 1) {
                throw new IllegalArgumentException("graceSlots must be >= 1");
            }
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Limits)) {
                return false;
            }
            Limits limits = (Limits) obj;
            return this.establishedCap == limits.establishedCap && this.graceSlots == limits.graceSlots;
        }

        public final int hashCode() {
            // The constants 2 and 100 are folded in with both fields; they match the fixed
            // promotion frequency and half-life that toString reports and trimToLimits hard-codes.
            return Integer.hashCode(100) + HashUtils.combine(2, HashUtils.combine(this.graceSlots, Integer.hashCode(this.establishedCap) * 31, 31), 31);
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("Limits(establishedCap=");
            sb.append(this.establishedCap);
            sb.append(", graceSlots=");
            return StringFormatter.format(sb, this.graceSlots, ", promotionFrequency=2, halfLifeObservations=100)");
        }
    }

    /**
     * Result built by DecayedScoreFunction: the value, its decayed score, the timestamp it was
     * scored from and its weight.
     */
    public static final class Scored<T> {
        public final T value;
        public final double score;
        public final long lastSeen;
        public final float weight;

        public Scored(T value, double score, long lastSeen, float weight) {
            this.value = value;
            this.score = score;
            this.lastSeen = lastSeen;
            this.weight = weight;
        }
    }
}
