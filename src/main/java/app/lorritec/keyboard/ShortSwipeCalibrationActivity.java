/*
 * Opens the short-swipe calibration screen. In onCreate it reads the direct-boot-aware preferences
 * and the global Config, configures the window for the current dark or light appearance, and
 * passes a CalibrationContent, wrapped in X.a_2, to c.g_2.a.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.lorritec.keyboard.theme.AppAppearance;

import b.i_2;

public final class ShortSwipeCalibrationActivity extends i_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Object configResult;
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = DirectBootAwarePreferences.get_shared_preferences(this);
        try {
            // Any Throwable from globalConfig is kept as a Kotlin Result failure instead of ending
            // onCreate.
            configResult = Config.Companion.globalConfig();
        } catch (Throwable th) {
            configResult = kotlin.ResultKt.createFailure(th);
        }
        // A failed config lookup leaves the screen without a config
        final Config config = (Config) (configResult instanceof kotlin.Result.Failure ? null : configResult);
        O2.ScreenFrame.configureWindow(this, AppAppearance.INSTANCE.isDark(this));
        CalibrationContent content = new CalibrationContent(config, this, sharedPreferences);
        c.g_2.a(this, new X.a_2(627129430, true, content));
    }
}
