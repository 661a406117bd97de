/*
 * Adapts two composable calls to a Function2 of a Composer and a number. Kind 0 renders a settings
 * section with the stored flags and content, and kind 1 renders a CTA button for a deferred
 * action. The constructor used fixes the kind and so decides how the shared callback field is
 * cast.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.DeferredAction;
import app.lorritec.keyboard.LauncherUiKt;

import composable.ComposableFunction;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClickLambda implements Function2 {
    public final int kind;
    public final int flags;
    public final Function callback;

    public ClickLambda(int flags, ComposableFunction callback, int extra) {
        this.kind = 0;
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The getClass call on the second argument only makes a null there throw. Its value is
        // ignored, and each branch builds its own changed mask.
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        switch (kind) {
            case 0:
                int changed = ComposeHelpers.spreadBits(49);
                ComposableFunction content = (ComposableFunction) this.callback;
                SettingsScreenKt.SettingsSection(this.flags, content, composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = ComposeHelpers.spreadBits(this.flags | 1);
                DeferredAction actions = (DeferredAction) this.callback;
                LauncherUiKt.CtaButton(actions, composer, changed2);
                return Unit.INSTANCE;
        }
    }

    public ClickLambda(DeferredAction callback, int flags) {
        this.kind = 1;
        this.callback = callback;
        this.flags = flags;
    }
}
