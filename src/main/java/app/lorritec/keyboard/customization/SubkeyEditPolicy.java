/*
 * Decision rules for editing subkey slots. Each method turns a slot's state or a yes/no choice
 * into an enum outcome and changes nothing. targetAfterCopyQuestion returns the SlotEditTarget
 * type that save takes as input.
 */
package app.lorritec.keyboard.customization;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public final class SubkeyEditPolicy {
    public static final int $stable = 0;
    public static final SubkeyEditPolicy INSTANCE = new SubkeyEditPolicy();

    private SubkeyEditPolicy() {
    }

    public final Route route(SubkeySlot slot, boolean questionAllowed) {
        // A slot whose getEditsLayout is false always gives GLOBAL, whatever questionAllowed is.
        // Otherwise true gives ASK_COPY and false gives LAYOUT. For example, editsLayout true with
        // questionAllowed false gives LAYOUT.
        return !slot.getEditsLayout() ? Route.GLOBAL : questionAllowed ? Route.ASK_COPY : Route.LAYOUT;
    }

    public final Save save(SlotEditTarget target, String layoutValue) {
        // With a GLOBAL target, layoutValue is ignored. With LAYOUT, a non-null layoutValue gives
        // Save.LAYOUT and a null one gives GLOBAL_INSTEAD_OF_LAYOUT.
        return target == SlotEditTarget.GLOBAL ? Save.GLOBAL : layoutValue != null ? Save.LAYOUT : Save.GLOBAL_INSTEAD_OF_LAYOUT;
    }

    public final GlobalRemoval globalRemoval(SubkeySlot slot) {
        // A slot that still has a shown value gets BLANK. A slot whose shown value is null gets
        // DELETE.
        return slot.getShownValue() != null ? GlobalRemoval.BLANK : GlobalRemoval.DELETE;
    }

    public final SlotEditTarget targetAfterCopyQuestion(boolean copyToLayout) {
        return copyToLayout ? SlotEditTarget.LAYOUT : SlotEditTarget.GLOBAL;
    }

    // Null when the slot has no custom value to restore.
    public final Restore restore(SubkeySlot slot) {
        // When a custom value exists, the result is RESTORE if a shadowed value is present and
        // DELETE if it isn't.
        return slot.getCustom() == null ? null : slot.getShadowedValue() != null ? Restore.RESTORE : Restore.DELETE;
    }

    public enum Route {
        ASK_COPY,
        LAYOUT,
        GLOBAL;

        private static final EnumEntries<Route> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Route> getEntries() {
            return $ENTRIES;
        }
    }

    public enum Save {
        LAYOUT,
        GLOBAL,
        GLOBAL_INSTEAD_OF_LAYOUT;

        private static final EnumEntries<Save> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Save> getEntries() {
            return $ENTRIES;
        }
    }

    public enum GlobalRemoval {
        BLANK,
        DELETE;

        private static final EnumEntries<GlobalRemoval> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<GlobalRemoval> getEntries() {
            return $ENTRIES;
        }
    }

    public enum Restore {
        RESTORE,
        DELETE;

        private static final EnumEntries<Restore> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Restore> getEntries() {
            return $ENTRIES;
        }
    }
}
