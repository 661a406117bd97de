/*
 * Root composable lambda of the settings screen. When it may skip, it leaves the group untouched.
 * Otherwise it lays out a ScreenScaffold tagged "settings_root", whose body builds the settings
 * content for the held activity from the padding the scaffold passes in.
 */
package app.lorritec.keyboard;

import composer.ComposerHandle;
import composition.ComposeLambdas;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import O2.ScreenScaffold;

/** Composable root content of the settings screen. */
public final class SettingsContent3 implements Function2 {

    public final SettingsActivity activity;

    public SettingsContent3(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composer2 = (ComposerHandle) composer;
        // Skips only when the changed bits masked with 0xb equal 2 and the composer reports that
        // skipping is allowed. Any other value lays out the scaffold again.
        if ((((Number) changed).intValue() & 0xb) == 2 && composer2.canSkip()) {
            composer2.skipGroup();
        } else {
            ScreenScaffold.Screen(null, null, null, null, "settings_root", false, ComposeLambdas.create(composer2, 13046520,
                    // SettingsScreenContent2 is a function giving the padded content; the scaffold calls it as (padding, composer, changed).
                    (kotlin.jvm.functions.Function3<Object, Object, Object, Object>) (padding, c, ch) -> SettingsScreenContent2Kt.SettingsScreenContent2(this.activity).invoke((androidx.compose.foundation.layout.PaddingValues) padding)), composer2, 12779520, 95);
        }
        return Unit.INSTANCE;
    }
}
