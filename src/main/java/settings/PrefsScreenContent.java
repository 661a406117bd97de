/*
 * Composable body that draws a text button. Its click handler is a ConfirmClick built from the
 * captured activity, Boolean state and int state, and SettingsComposables5.lambda08 supplies its
 * label. The two states are held by reference and handed on without being read here.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import material.Buttons;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

public final class PrefsScreenContent implements Function2 {
    public final SettingsActivity activity;
    /**
     * This body passes the field to ConfirmClick on each run and does not read or write it itself.
     */
    public final MutableState<Boolean> enabledState;
    public final MutableIntState themeState;

    public PrefsScreenContent(SettingsActivity settingsActivity, MutableState<Boolean> mutableGState, MutableIntState mutableGIntState) {
        this.activity = settingsActivity;
        this.enabledState = mutableGState;
        this.themeState = mutableGIntState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        runtime.Composer composer = (runtime.Composer) p1;
        // Flags 2 with a skipping composer skip the button; flags 3 give 3 & 0xb = 3 and rebuild
        // it.
        if ((((Number) p2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MutableState<Boolean> mutableState = this.enabledState;
            MutableIntState mutableIntState = this.themeState;
            SettingsActivity settingsActivity = this.activity;
            // A new ConfirmClick is created on every run of the body, whereas ScreenEffectContent
            // remembers its click handler.
            Buttons.textButton(new ConfirmClick(settingsActivity, mutableState, mutableIntState), null, false, null, null, null, null, SettingsComposables5.lambda08, composer, 805306368, 510);
        }
        return kotlin.Unit.INSTANCE;
    }
}
