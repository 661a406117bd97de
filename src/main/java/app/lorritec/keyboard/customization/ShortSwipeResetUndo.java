/*
 * Turns short-swipe mapping lists into JSON text and back, with a size guard for text that is to
 * be kept. encode wraps the list in ShortSwipeCustomizations before serializing, and decode reads
 * the same shape back through the shared Gson instance. decode never throws on a RuntimeException
 * from parsing.
 */
package app.lorritec.keyboard.customization;

import com.google.gson.Gson;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ShortSwipeResetUndo {
    /**
     * Upper bound on the length of text that saveable lets through.
     */
    public static final int MAX_SAVED_CHARS = 100000;
    public static final ShortSwipeResetUndo INSTANCE = new ShortSwipeResetUndo();
    /**
     * A single Gson instance is used by both encode and decode, so both directions use the same
     * default settings.
     */
    private static final Gson gson = new Gson();
    public static final int $stable = 8;

    private ShortSwipeResetUndo() {
    }

    public final String saveable(String str) {
        // Text longer than 100000 characters becomes null instead of being cut short, while
        // exactly 100000 characters is kept. A null input also returns null.
        if (str == null || str.length() > 100000) {
            return null;
        }
        return str;
    }

    public final String encode(List<ShortSwipeMapping> list) {
        // The JSON takes the shape of ShortSwipeCustomizations, not of the raw list, which is the
        // shape decode expects.
        ShortSwipeCustomizations shortSwipeCustomizations = ShortSwipeCustomizations.Companion.fromMappingList(list);
        String json = gson.toJson(shortSwipeCustomizations);
        return json;
    }

    // Falls back to an empty list when the text can't be parsed.
    public final List<ShortSwipeMapping> decode(String str) {
        List emptyList = CollectionsKt.emptyList();
        try {
            // Gson returns null for null input, and that case also ends with the empty list.
            ShortSwipeCustomizations shortSwipeCustomizations = gson.fromJson(str, ShortSwipeCustomizations.class);
            List mappings = shortSwipeCustomizations == null ? null : shortSwipeCustomizations.toMappingList();
            if (mappings != null) {
                emptyList = mappings;
            }
        } catch (RuntimeException unused) {
        }
        return emptyList;
    }
}
