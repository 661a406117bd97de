package app.lorritec.keyboard.customization;

import C3.c_2;

import R3.a_2;

public enum IntentTargetType {
    ACTIVITY,
    SERVICE,
    BROADCAST;

    /**
     * Built once from values(), so its order is the declaration order.
     */
    private static final a_2<IntentTargetType> $ENTRIES = c_2.l(values());

    public static a_2<IntentTargetType> getEntries() {
        return $ENTRIES;
    }
}
