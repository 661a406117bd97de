/*
 * Wraps a settings screen body as a two-argument composable callback. The kind picks which screen
 * function is drawn, and that function receives the activity, the composer and a flag mask built
 * locally. Kinds 0, 1 and 2 each have their own screen, and any other kind falls to the
 * learning-data block.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

public final class ActivityActionLambda implements Function2 {

    public final int kind;
    public final SettingsActivity activity;

    public ActivityActionLambda(SettingsActivity a, int r, int k) {
        this.kind = k;
        this.activity = a;
    }

    @Override
    public final Object invoke(Object v, Object s) {
        Composer composer = (Composer) v;
        ((Integer) s).getClass();

        // The second argument is only cast to Integer before this switch, so a non-Integer throws
        // ClassCastException. The flags passed on come from spreadBits(9), not from that argument.
        switch (this.kind) {
            case 0: {
                int mask = ComposeHelpers.spreadBits(9);
                SettingsActivity target = this.activity;
                AppearanceSettings.AppearanceScreen(target, composer, mask);
                break;
            }
            case 1: {
                int mask = ComposeHelpers.spreadBits(9);
                SettingsActivity target = this.activity;
                SettingsSections.mainSettingsContent(target, composer, mask);
                break;
            }
            case 2: {
                int mask = ComposeHelpers.spreadBits(9);
                GifSettingsKt.showGifSettings(this.activity, composer, mask);
                break;
            }
            default: {
                int mask = ComposeHelpers.spreadBits(9);
                LearningDataSectionKt.LearningDataManagerBlock(this.activity, composer, mask);
                break;
            }
        }
        // Every kind returns Unit, whichever screen it drew.
        return Unit.INSTANCE;
    }
}
