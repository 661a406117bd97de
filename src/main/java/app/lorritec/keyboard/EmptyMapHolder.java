package app.lorritec.keyboard;

import java.util.List;
import java.util.Map;

public final class EmptyMapHolder {
    /**
     * DEFAULT wraps K3.z_2.e; the map is kept as a plain Object.
     */
    public static final EmptyMapHolder DEFAULT = new EmptyMapHolder(K3.z_2.e);
    public final Object value;

    public EmptyMapHolder(Map<String, ? extends List<String>> value) {
        this.value = value;
    }
}
