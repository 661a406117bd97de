/*
 * Builds one SwipeOverride per swipe direction and turns each entry into a PopoverSlotLabel.
 * buildEntries visits the directions in SwipeDirection.Companion.clockwiseFromNorth() order. For
 * each direction it asks defaultFor for a KeyValue and overrideFor for a ShortSwipeMapping, then
 * picks Empty, Custom or Default. toPopoverItem maps each entry to a label text, a boolean and a
 * width taken from KeySizing.
 */
package popover.subkeyassign;

import app.lorritec.keyboard.KeySizing;
import app.lorritec.keyboard.KeyValue;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SwipeDirection;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SubkeyEntryFactory {

    /**
     * Default takes the value's string and hasFlagsAny(16777216); Custom takes the display text
     * and getUseKeyFont(); Empty gives null text, false and width 1.0f. Any other subtype throws
     * NoWhenBranchMatchedException.
     */
    public static PopoverSlotLabel toPopoverItem(final SwipeOverride entry) {
        if (entry instanceof SwipeOverride.Default) {
            final SwipeOverride.Default defaultEntry = (SwipeOverride.Default) entry;
            final String text = defaultEntry.value.getString();
            final KeyValue value = defaultEntry.value;
            final boolean isMacro = value.hasFlagsAny(16777216);
            return new PopoverSlotLabel(text, isMacro, KeySizing.widthOf(value));
        }
        if (entry instanceof SwipeOverride.Custom) {
            final SwipeOverride.Custom customEntry = (SwipeOverride.Custom) entry;
            final String display = customEntry.mapping.getDisplayText();
            // An empty display text is replaced so the slot still shows something: "" becomes "•",
            // while "a" stays "a".
            final String text = display.length() == 0 ? "•" : display;
            final ShortSwipeMapping mapping = customEntry.mapping;
            final boolean isMacro = mapping.getUseKeyFont();
            return new PopoverSlotLabel(text, isMacro, KeySizing.widthOfMapping(mapping));
        }
        if (entry instanceof SwipeOverride.Empty) {
            return new PopoverSlotLabel(null, false, 1.0f);
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static ArrayList<SwipeOverride> buildEntries(
            final Function1 defaultFor,
            final Function1 overrideFor
    ) {
        final Iterable<SwipeDirection> directions = SwipeDirection.Companion.clockwiseFromNorth();
        // collectionSizeOrDefault uses the size when directions is a Collection, else 10; this
        // only sets the initial capacity.
        final ArrayList<SwipeOverride> out = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(directions, 10));
        for (SwipeDirection direction : directions) {
            final KeyValue kv = (KeyValue) defaultFor.invoke(direction);
            KeyValue usableKv = null;
            // A default counts as usable only if it is non-null, not a Placeholder, and has a
            // non-empty string; otherwise the direction is treated as having no default.
            if (kv != null && kv.getKind() != KeyValue.Kind.Placeholder && kv.getString().length() > 0) {
                usableKv = kv;
            }
            final ShortSwipeMapping mapping = (ShortSwipeMapping) overrideFor.invoke(direction);
            final SwipeOverride entry;
            // Precedence: a removal mapping gives Empty that still records whether a usable
            // default existed, any other mapping gives Custom, then a usable default gives
            // Default, and otherwise Empty with false.
            if (mapping != null && mapping.isRemoval()) {
                entry = new SwipeOverride.Empty(direction, usableKv != null);
            } else if (mapping != null) {
                entry = new SwipeOverride.Custom(direction, mapping, usableKv != null);
            } else if (usableKv != null) {
                entry = new SwipeOverride.Default(direction, usableKv);
            } else {
                entry = new SwipeOverride.Empty(direction, false);
            }
            out.add(entry);
        }
        return out;
    }
}
