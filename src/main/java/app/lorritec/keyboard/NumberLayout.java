/*
 * Three number-layout modes with a lenient parser from their lower-case names, where any
 * unrecognised string maps to PIN. ENTRIES caches the constants once for getEntries, and both
 * static parse entry points delegate to Companion.parse.
 */
package app.lorritec.keyboard;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum NumberLayout {
    PIN,
    NUMBER,
    NORMAL;

    public static final Companion Companion = new Companion();
    private static final EnumEntries<NumberLayout> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NumberLayout> getEntries() {
        return ENTRIES;
    }

    public static NumberLayout parse(String str) {
        return Companion.parse(str);
    }

    /**
     * Gives the same result as parse.
     */
    public static final NumberLayout of_string(String str) {
        Companion.getClass();
        return Companion.parse(str);
    }

    public static final class Companion {
        public Companion() {
        }

        public static NumberLayout parse(String str) {
            // The hash comparison only narrows the candidate, and equals confirms it. A string
            // with a colliding hash therefore still falls through to PIN. Matching is
            // case-sensitive, so "Number" or " pin" also give PIN. A null argument throws
            // NullPointerException from hashCode.
            int iHashCode = str.hashCode();
            if (iHashCode != -1039745817) {
                if (iHashCode != -1034364087) {
                    if (iHashCode == 110997 && str.equals("pin")) {
                        return NumberLayout.PIN;
                    }
                } else if (str.equals("number")) {
                    return NumberLayout.NUMBER;
                }
            } else if (str.equals("normal")) {
                return NumberLayout.NORMAL;
            }
            // Unrecognised names fall back to PIN, the same result as an explicit "pin".
            return NumberLayout.PIN;
        }
    }
}
