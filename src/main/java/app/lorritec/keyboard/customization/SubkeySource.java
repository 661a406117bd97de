/*
 * Seven possible origins for a subkey, each with a label resource read through getLabelRes.
 */
package app.lorritec.keyboard.customization;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

// Each source carries the string resource id of its label.
public enum SubkeySource {
    LAYOUT(2131823170),
    SHARED(2131823172),
    EXTRA_KEY(2131823168),
    HIDDEN(2131823169),
    CUSTOM(2131823167),
    REMOVED(2131823171),
    NONE(2131823164);

    private static final EnumEntries<SubkeySource> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Set once for each constant in the constructor. Neither ordinal nor the order from getEntries
     * depends on it.
     */
    private final int labelRes;

    SubkeySource(int labelRes) {
        this.labelRes = labelRes;
    }

    public static EnumEntries<SubkeySource> getEntries() {
        return $ENTRIES;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
