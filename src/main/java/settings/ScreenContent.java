/*
 * Holds two Compose content lambdas chosen by index, each with one captured object whose type must
 * match the index: 0 expects a SettingsViewModel and any other index a SettingsResetAction. Both
 * skip their body when the composer is skipping and the incoming flags report no change. Otherwise
 * they pass the captured object on, with the composer, and return Unit.
 */
package settings;

import androidx.compose.runtime.Composer;
import app.lorritec.keyboard.KeyboardComposables;
import app.lorritec.keyboard.SettingsResetAction;
import app.lorritec.keyboard.SettingsViewModel;
import app.entity.MiscCallable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final int index;
    public final Object captured;

    public ScreenContent(int index, Object obj) {
        this.index = index;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        // Index 0 takes the first branch; every other value, negative ones included, falls to
        // default and casts captured to SettingsResetAction, so a mismatched capture throws
        // ClassCastException.
        switch (this.index) {
            case 0:
                if ((((Number) o2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The remember step sits in its own replaceable group so the cached callback
                    // keeps a stable slot. A new MiscCallable(4, view model) is built only when
                    // the view model instance changed or nothing was remembered yet, so
                    // recompositions with the same view model reuse the same Function0.
                    composer.startReplaceableGroup(-311814782);
                    final SettingsViewModel settingsViewModel = (SettingsViewModel) this.captured;
                    boolean changed = composer.changed(settingsViewModel);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new MiscCallable(4, settingsViewModel);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceableGroup();
                    N.k0_2.d(onClick, null, false, null, null, null, null, SettingsComposables2.iconContentSecond, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) o2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    N.F1_2.a((SettingsResetAction) this.captured, null, false, null, null, KeyboardComposables.iconLambda, composer, 196608, 30);
                }
                return Unit.INSTANCE;
        }
    }
}
