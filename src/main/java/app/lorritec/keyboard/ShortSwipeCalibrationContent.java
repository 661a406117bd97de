/*
 * Function2 that gives CalibrationComponents.CalibrationDialog three things: min and max distances
 * from Config, a ShortSwipeCalibrationAction built over the preferences and the activity, and a
 * DeferredAction kept in the composer for the activity.
 */
package app.lorritec.keyboard;

import P.Composer;

import android.content.SharedPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShortSwipeCalibrationContent implements Function2 {

    public final ShortSwipeCalibrationActivity activity;
    public final Config config;
    public final SharedPreferences prefs;

    public ShortSwipeCalibrationContent(
            Config config,
            ShortSwipeCalibrationActivity shortSwipeCalibrationActivity,
            SharedPreferences sharedPreferences) {
        this.config = config;
        this.activity = shortSwipeCalibrationActivity;
        this.prefs = sharedPreferences;
    }

    @Override
    public final Object invoke(Object obj,
            Object obj2) {
        Composer composer =
                (Composer) obj;
        int intValue =
                ((Number) obj2).intValue();
        if ((intValue & 11) == 2 &&
                composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        Config config =
                this.config;
        // A null config falls back to 28 for the min distance and 141 for the max distance;
        // otherwise both come from the config getters.
        int minDistance = config != null
                ? config.getShort_gesture_min_distance_ZXXHsB0()
                : 28;
        int maxDistance = config != null
                ? config.getShort_gesture_max_distance_ZXXHsB0()
                : 141;
        ShortSwipeCalibrationActivity
                shortSwipeCalibrationActivity =
                this.activity;
        SharedPreferences sharedPreferences =
                this.prefs;
        // This action is rebuilt on every invocation, unlike the dismiss action below, which is
        // reused from the composer.
        settings.ShortSwipeCalibrationAction action =
                new settings.ShortSwipeCalibrationAction(
                        sharedPreferences,
                        shortSwipeCalibrationActivity);
        // composer.f and composer.C bracket the stored-value lookup; the number passed to f is a
        // fixed constant.
        composer.f(-637972708);
        boolean changed =
                composer.F(
                        shortSwipeCalibrationActivity);
        Object remembered = composer.g();
        // A new DeferredAction(10, activity) is made and stored with composer.w only when
        // composer.F(activity) returns true or composer.g returns Composer.Companion.a; otherwise
        // the stored instance is reused.
        if (changed ||
                remembered == Composer.Companion.a) {
            remembered = new app.entity.DeferredAction(
                    10, shortSwipeCalibrationActivity);
            composer.w(remembered);
        }
        Function0 onDismiss = (Function0) remembered;
        composer.C();
        CalibrationComponents
                .CalibrationDialog(minDistance, maxDistance, action, onDismiss,
                        composer, 0);
        return kotlin.Unit.INSTANCE;
    }
}
