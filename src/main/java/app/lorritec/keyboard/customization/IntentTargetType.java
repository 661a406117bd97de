/*
 * The three kinds of component an intent definition can target.
 */
package app.lorritec.keyboard.customization;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum IntentTargetType {
    ACTIVITY,
    SERVICE,
    BROADCAST;

    /**
     * Built once from values(), so getEntries returns the same list instance on every call.
     */
    private static final EnumEntries<IntentTargetType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IntentTargetType> getEntries() {
        return $ENTRIES;
    }
}
