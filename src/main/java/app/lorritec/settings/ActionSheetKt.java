package app.lorritec.settings;

import java.util.Set;
import kotlin.jvm.functions.Function1;

/** The reset's key filter: kind 0 selects the keys the given set holds. */
public final class ActionSheetKt implements Function1 {
    public final Set<?> keys;
    public final int kind;

    public ActionSheetKt(Set<?> keys, int kind) {
        this.keys = keys;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        return keys.contains(key);
    }
}
