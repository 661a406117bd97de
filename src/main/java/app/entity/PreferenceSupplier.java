/*
 * Zero-argument supplier that reads preferences each time it is invoked. Kind 0 returns the
 * personalization word limit with 5000 as the default. Any other kind builds a LayoutSelection
 * from the resolved layout and returns what B0.d_2.q gives for it.
 */
package app.entity;

import P.e1_2;

import android.content.SharedPreferences;

import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.LayoutResolver;
import app.lorritec.keyboard.LayoutSelection;
import kotlin.jvm.functions.Function0;

/** Supplies values read from [preferences]: the personalization word limit or the layout state. */
public final class PreferenceSupplier implements Function0 {
    public final int kind;
    public final SharedPreferences preferences;

    public PreferenceSupplier(SharedPreferences preferences, int kind) {
        this.kind = kind;
        this.preferences = preferences;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return Config.Companion.safeGetInt(preferences, "personalization_max_words", 5000);
            default: return B0.d_2.q(LayoutSelection.of(null, LayoutResolver.resolve(preferences)), e1_2.b);
        }
    }
}
