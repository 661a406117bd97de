package app.lorritec.keyboard.customization;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * targetAfterCopyQuestion picks LAYOUT when copying to the layout and GLOBAL otherwise.
 */
public enum SlotEditTarget {
    LAYOUT,
    GLOBAL;

    private static final EnumEntries<SlotEditTarget> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SlotEditTarget> getEntries() {
        return $ENTRIES;
    }
}
