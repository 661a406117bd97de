/*
 * Adapts a config, the calibration activity and its preferences into a Kotlin two-argument
 * function of a composer and an int flag word. On each call it either calls composer.e() or wraps
 * a new ShortSwipeCalibrationContent, built from the same three captured values, inside
 * LorriTecAppTheme.
 */
package app.lorritec.keyboard;

import P.i_2;

import android.content.SharedPreferences;

import app.lorritec.keyboard.theme.LorriTecAppThemeKt;
import kotlin.jvm.functions.Function2;

public final class CalibrationContent implements Function2 {
    /**
     * Can be null: ShortSwipeCalibrationActivity passes null when the global config lookup failed.
     */
    public final Config $config;
    public final ShortSwipeCalibrationActivity this$0;
    public final SharedPreferences $prefs;

    public CalibrationContent(Config config, ShortSwipeCalibrationActivity shortSwipeCalibrationActivity, SharedPreferences sharedPreferences) {
        this.$config = config;
        this.this$0 = shortSwipeCalibrationActivity;
        this.$prefs = sharedPreferences;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((i_2) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(i_2 composer, int i) {
        // The theme is emitted only when this flag test fails or composer.y() returns false.
        if ((i & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            LorriTecAppThemeKt.LorriTecAppTheme(false, X.c_2.b(composer, 1726578178, new ShortSwipeCalibrationContent(this.$config, this.this$0, this.$prefs)), composer, 48, 1);
        }
        return kotlin.Unit.INSTANCE;
    }
}
