/*
 * Composable content block that renders the clipboard section and then the GIF settings for the
 * captured SettingsActivity. When flags masked with 81 equal 16 and the composer is skipping, it
 * skips to the group end and draws nothing new.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import settings.ClipboardSettingsKt;
import settings.GifSettingsKt;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class PrimarySettingsLambda implements Function3 {
    public final SettingsActivity activity;

    public PrimarySettingsLambda(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        B.q_2 box = (B.q_2) arg1;
        Composer composer = (Composer) arg2;
        int flags = ((Number) arg3).intValue();
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SettingsActivity e = activity;
            ClipboardSettingsKt.clipboardSection(e, composer, 8);
            GifSettingsKt.showGifSettings(e, composer, 8);
        }
        return Unit.INSTANCE;
    }
}
