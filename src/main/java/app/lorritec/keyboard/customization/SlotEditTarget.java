package app.lorritec.keyboard.customization;

import C3.c_2;

import R3.a_2;

/**
 * targetAfterCopyQuestion picks LAYOUT when copying to the layout and GLOBAL otherwise.
 */
public enum SlotEditTarget {
    LAYOUT,
    GLOBAL;

    private static final a_2<SlotEditTarget> $ENTRIES = c_2.l(values());

    public static a_2<SlotEditTarget> getEntries() {
        return $ENTRIES;
    }
}
