/*
 * Composable slot that builds a remembered SettingsAction2 for a short-swipe calibration action
 * and hands it, with the shared ComposeLambdas.iconTextLambda, to N.F1_2.a. Rendering is skipped
 * when the composer reports no change.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import settings.SettingsAction2;
import settings.ShortSwipeCalibrationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class SwitchComposable implements Function3 {

    public final ShortSwipeCalibrationAction action;
    public final P.Z_2 scale;
    public final P.Z_2 offset;

    public SwitchComposable(ShortSwipeCalibrationAction action, P.Z_2 scale, P.Z_2 offset) {
        this.action = action;
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {

        Composer composer = (Composer) p2;
        int $changed = ((Number) p3).intValue();
        if (($changed & 0x51) == 16 && composer.getSkipping()) composer.skipToGroupEnd();
        else {
            composer.f(1660671813);
            ShortSwipeCalibrationAction currentAction = action;
            // The remembered SettingsAction2 is rebuilt only when composer.F returns true for
            // action or the slot is empty; the scale and offset captured at that moment stay
            // inside it until the next rebuild.
            boolean changedInstance = composer.F(currentAction);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new SettingsAction2(currentAction, scale, offset, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onDismiss = (Function0) rememberedValue;
            composer.C();
            // The remembered callback goes in as the first argument, with the other leading
            // positions left at null or false.
            N.F1_2.a(onDismiss, null, false, null, null, ComposeLambdas.iconTextLambda, composer, 196608, 30);
        }
        return Unit.INSTANCE;
    }
}
