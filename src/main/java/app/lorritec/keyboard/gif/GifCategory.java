package app.lorritec.keyboard.gif;

import java.util.Arrays;
import java.util.List;

/**
 * The GIF panel's categories. RECENTLY_USED and ALL come first: their ordinals choose the count
 * query, and GifDatabaseHelper seeds the categories table from the rest in this order.
 */
public enum GifCategory {
    RECENTLY_USED(0, "Recent", "recent"),
    ALL(1, "All", "all"),
    REACTIONS(2, "Reactions", "reactions"),
    LOVE(3, "Love", "love"),
    HAPPY(4, "Happy", "happy"),
    SAD(5, "Sad", "sad");

    public static final List<GifCategory> ENTRIES = Arrays.asList(values());

    public final int id;
    public final String displayName;
    public final String icon;
    public final CharSequence label;

    GifCategory(int id, String displayName, String icon) {
        this.id = id;
        this.displayName = displayName;
        this.icon = icon;
        this.label = displayName;
    }

    public final int getId() {
        return id;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getIcon() {
        return icon;
    }

    public final CharSequence getLabel() {
        return label;
    }
}
