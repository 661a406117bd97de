/*
 * Composable body that draws a text button labelled by SettingsComposables5.lambda09. Its click
 * handler is a ResetFlagLambda over the captured Boolean state; it is created once and then kept
 * by the composer. The remember step runs inside a replaceable group, so the start and end calls
 * must stay paired around it.
 */
package settings;

import material.Buttons;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class ScreenEffectContent implements Function2 {
    public final MutableState<Boolean> enabledState;

    public ScreenEffectContent(MutableState<Boolean> mutableGState) {
        this.enabledState = mutableGState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        runtime.Composer composer = (runtime.Composer) p1;
        if ((((Number) p2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(-152985397);
            // On first composition the slot holds Composer.Empty, so a handler is built and
            // stored; later runs get the same stored instance back.
            Object object = composer.rememberedValue();
            Object obj = runtime.Composer.Companion.Empty;
            if (object == obj) {
                // The cast requires the state given to the constructor to also be a P.c0_2, or
                // this throws ClassCastException on first composition.
                object = new ResetFlagLambda((P.c0_2) this.enabledState, 1);
                composer.updateRememberedValue(object);
            }
            kotlin.jvm.functions.Function0 lambda0 = (kotlin.jvm.functions.Function0) object;
            composer.endReplaceableGroup();
            Buttons.textButton(lambda0, null, false, null, null, null, null, SettingsComposables5.lambda09, composer, 805306374, 510);
        }
        return kotlin.Unit.INSTANCE;
    }
}
