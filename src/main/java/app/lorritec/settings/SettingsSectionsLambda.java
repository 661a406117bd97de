/*
 * Composable content block that draws six settings sections in a fixed order for the captured
 * SettingsActivity: swipe typing, autocorrection, general settings content, the settings page,
 * voice input and AI models.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import settings.AiModelsSectionKt;
import settings.AutocorrectSettings;
import settings.SettingsScreen;
import settings.SettingsScreens;
import settings.SwipeTypingSection;
import settings.VoiceInputSectionKt;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SettingsSectionsLambda implements Function3 {
    public final SettingsActivity activity;

    public SettingsSectionsLambda(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        B.q_2 box = (B.q_2) arg1;
        Composer composer = (Composer) arg2;
        int flags = ((Number) arg3).intValue();
        // The group is skipped when the masked flags equal 16 and the composer permits skipping,
        // which leaves all six sections as they were last composed.
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsActivity e = activity;
            SwipeTypingSection.swipeTypingSection(e, composer, 8);
            // Two of these calls need the composer cast to runtime.Composer or P.i_2 to match
            // their parameter types, and each cast fails at run time if the object is not of that
            // type.
            AutocorrectSettings.autocorrectionSection(e, (runtime.Composer) composer, 8);
            SettingsScreen.SettingsContent(e, composer, 8);
            SettingsScreens.SettingsPage(e, (P.i_2) composer, 8);
            VoiceInputSectionKt.VoiceInputSection(e, composer, 8);
            AiModelsSectionKt.AiModelsSection(e, composer, 8);
        }
        return Unit.INSTANCE;
    }
}
