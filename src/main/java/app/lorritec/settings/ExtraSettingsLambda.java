/*
 * Composable content block that draws, in order, the appearance screen, the swipe trail section,
 * the gesture tuning page and the accessibility section for the captured SettingsActivity, unless
 * Compose can skip the group.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import settings.AccessibilitySectionKt;
import settings.AppearanceSettings;
import settings.GestureTuningPage;
import settings.SwipeTrailSection;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ExtraSettingsLambda implements Function3 {
    public final SettingsActivity activity;

    public ExtraSettingsLambda(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        B.q_2 box = (B.q_2) arg1;
        Composer composer = (Composer) arg2;
        int flags = ((Number) arg3).intValue();
        // Masked flags of 16 together with a skipping composer mean no input changed, so the
        // previous output is kept instead of redrawing all four sections.
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsActivity e = activity;
            AppearanceSettings.AppearanceScreen(e, composer, 8);
            SwipeTrailSection.renderSwipeTrailSection(e, composer, 8);
            GestureTuningPage.renderGestureTuning(e, composer, 8);
            // The composer is cast to runtime.Composer because this section's function takes that
            // type.
            AccessibilitySectionKt.renderAccessibilitySection(e, (runtime.Composer) composer, 8);
        }
        return Unit.INSTANCE;
    }
}
