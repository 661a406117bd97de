/*
 * Setter callback with two modes picked by kind. Kind 0 takes a Boolean, puts it into state and
 * writes it to prefs under look_scene_true_black. Any other kind passes prefs, state and the
 * argument, cast to P.E_2, to AppAppearanceKt.observeModeEffect and returns its result.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.theme.AppAppearanceKt;
import kotlin.jvm.functions.Function1;

public final class LookSceneSetter implements Function1 {
    public final int kind;
    public final SharedPreferences prefs;
    public final P.c0_2 state;

    public LookSceneSetter(SharedPreferences prefs, P.c0_2 state, int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        P.c0_2 state = this.state;
        SharedPreferences prefs = this.prefs;
        switch (this.kind) {
            case 0: {
                Boolean trueBlack = (Boolean) value;
                // A null argument fails here on unboxing, before either state or prefs change.
                boolean enabled = trueBlack;
                state.setValue(trueBlack);
                prefs.edit().putBoolean("look_scene_true_black", enabled).apply();
                return kotlin.Unit.INSTANCE;
            }
            default:
                return AppAppearanceKt.observeModeEffect(prefs, state, (P.E_2) value);
        }
    }
}
