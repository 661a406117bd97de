/*
 * Maps a FeatureFlag by its ordinal to the pointer direction it triggers, and holds a shared regex
 * matching runs of non-whitespace characters.
 */
package app.lorritec.keyboard;

import kotlin.text.Regex;

public final class KeyActionMapper {

    public static final Regex NON_WHITESPACE_REGEX = new Regex("\\S+");

    public static PointerDirection toKeyAction(FeatureFlag $this$toAction) {

        // Ordinals 1 and 2 have no direction and give null; an ordinal above 3 throws.
        switch ($this$toAction.ordinal()) {
            case 0:
                return PointerDirection.LANGUAGE_SWITCH;
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                return PointerDirection.UNDO_ROPE;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
