package app.lorritec.keyboard;

import java.util.List;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class EmptyMapHolder {
    /**
     * DEFAULT wraps MapsKt.emptyMap(); the map is kept as a plain Object.
     */
    public static final EmptyMapHolder DEFAULT = new EmptyMapHolder(MapsKt.emptyMap());
    /** The shared holder of lexicons without half-space words. */
    public static final EmptyMapHolder EMPTY = DEFAULT;
    public final Map<String, ? extends List<String>> value;

    public EmptyMapHolder(Map<String, ? extends List<String>> value) {
        this.value = value;
    }
}
