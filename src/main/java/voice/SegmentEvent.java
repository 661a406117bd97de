/*
 * Events in a segmented audio stream: Samples carries a float array, and End carries the
 * SegmentReason that closed the segment.
 */
package voice;

public interface SegmentEvent {
    final class Samples implements SegmentEvent {
        public final float[] samples;
        public Samples(float[] samples) {
            this.samples = samples;
        }
    }
    final class End implements SegmentEvent {
        public final SegmentReason reason;
        public End(SegmentReason reason) { this.reason = reason; }
        /**
         * End compares by reason alone, so two ends with the same reason are equal; Samples keeps
         * identity equality.
         */
        @Override public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof End)) return false;
            return this.reason == ((End) other).reason;
        }
        @Override public final int hashCode() {
            return this.reason.hashCode();
        }
        @Override public final String toString() {
            return "End(reason=" + this.reason + ")";
        }
    }
}
