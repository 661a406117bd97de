package app.lorritec.keyboard;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Maps each built-in style layout id to its look key. */
public final class LookStyleOptions {
    /**
     * Keys are layout ids, and a layout id not listed here has no look key.
     */
    public static final Object lookStyles = MapsKt.mapOf(
            new Pair<>("latn_qwerty_us_ios_style", "look_ios"),
            new Pair<>("latn_qwerty_us_gboard_style", "look_gboard"),
            new Pair<>("latn_qwerty_us_swiftkey_style", "look_swiftkey"),
            new Pair<>("latn_qwerty_us_samsung_style", "look_samsung"));
}
