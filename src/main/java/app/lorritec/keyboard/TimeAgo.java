/*
 * Buckets for describing how long ago something happened. Counted buckets (minutes, hours, days)
 * and OnDate carry a value and compare by that value. JustNow, Yesterday and Unknown are
 * singletons reached through INSTANCE. The base class declares no members, so callers tell the
 * cases apart with instanceof checks.
 */
package app.lorritec.keyboard;

import strings.StringFormatter;

public abstract class TimeAgo {

    public static final class DaysAgo extends TimeAgo {
        public final int days;

        public DaysAgo(int i) {
            this.days = i;
        }

        /**
         * Equal only to another DaysAgo with the same count: DaysAgo(3) equals a new DaysAgo(3)
         * but not HoursAgo(3). hashCode uses the same int, so equal values hash alike.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DaysAgo)) {
                return false;
            }
            return this.days == ((DaysAgo) obj).days;
        }

        public final int hashCode() {
            return Integer.hashCode(this.days);
        }

        public final String toString() {
            return StringFormatter.appendValue(new StringBuilder("DaysAgo(days="), this.days, ")");
        }
    }

    public static final class HoursAgo extends TimeAgo {
        public final int hours;

        public HoursAgo(int i) {
            this.hours = i;
        }

        /**
         * Follows the same rules as DaysAgo: equal only to another HoursAgo with the same number
         * of hours.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HoursAgo)) {
                return false;
            }
            return this.hours == ((HoursAgo) obj).hours;
        }

        public final int hashCode() {
            return Integer.hashCode(this.hours);
        }

        public final String toString() {
            return StringFormatter.appendValue(new StringBuilder("HoursAgo(hours="), this.hours, ")");
        }
    }

    /**
     * Equality is by identity, so only INSTANCE compares equal to INSTANCE.
     */
    public static final class JustNow extends TimeAgo {

        public static final JustNow INSTANCE = new JustNow();
    }

    /** One day ago. Identity equality like JustNow. */
    public static final class Yesterday extends TimeAgo {

        public static final Yesterday INSTANCE = new Yesterday();
    }

    public static final class MinutesAgo extends TimeAgo {
        public final int minutes;

        public MinutesAgo(int i) {
            this.minutes = i;
        }

        /**
         * Equal only to another MinutesAgo with the same minute count, and hashed from that count.
         */
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MinutesAgo)) {
                return false;
            }
            return this.minutes == ((MinutesAgo) obj).minutes;
        }

        public final int hashCode() {
            return Integer.hashCode(this.minutes);
        }

        public final String toString() {
            return StringFormatter.appendValue(new StringBuilder("MinutesAgo(minutes="), this.minutes, ")");
        }
    }

    /**
     * Carries a raw long timestamp instead of a count, and is compared and hashed by that long.
     * toString gives, for example, OnDate(timestamp=42).
     */
    public static final class OnDate extends TimeAgo {
        public final long timestamp;

        public OnDate(long j) {
            this.timestamp = j;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OnDate)) {
                return false;
            }
            return this.timestamp == ((OnDate) obj).timestamp;
        }

        public final int hashCode() {
            return Long.hashCode(this.timestamp);
        }

        public final String toString() {
            return "OnDate(timestamp=" + this.timestamp + ")";
        }
    }

    /**
     * A singleton for times that fit no other bucket, compared by identity like JustNow.
     */
    public static final class Unknown extends TimeAgo {

        public static final Unknown INSTANCE = new Unknown();
    }
}
