/*
 * Builds, once at class initialization, a two-entry list that pairs two preference keys with the
 * default value true.
 */
package app.lorritec.keyboard;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class DefaultPreferenceFlags {

    public static final List<J3.g_2<String, Boolean>> DEFAULTS;

    static {
        J3.g_2[] pairs = new J3.g_2[2];
        Boolean trueValue = Boolean.TRUE;
        pairs[0] = new J3.g_2<>("context_aware_predictions_enabled", trueValue);
        pairs[1] = new J3.g_2<>("personalized_learning_enabled", trueValue);
        List list = CollectionsKt.listOf(pairs);
        DEFAULTS = list;
    }
}
