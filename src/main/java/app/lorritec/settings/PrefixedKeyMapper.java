package app.lorritec.settings;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies a fixed string to a semantics receiver, or prefixes a map entry's key with it.
 */
public final class PrefixedKeyMapper implements Function1 {
    /**
     * Kind 1 maps an entry to prefix plus key; for example, prefix "a_" and key "b" give "a_b".
     * Any other kind applies the prefix to the receiver.
     */
    public final int kind;
    public final String prefix;

    public PrefixedKeyMapper(String str, int kind) {
        this.kind = kind;
        this.prefix = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.prefix;
        switch (this.kind) {
            case 0:
                C0.y_2.g((C0.C_2) obj, str);
                return Unit.INSTANCE;
            case 1:
                // A null key gives the prefix followed by "null".
                return str + ((Map.Entry) obj).getKey();
            default:
                C0.y_2.g((C0.C_2) obj, str);
                return Unit.INSTANCE;
        }
    }
}
