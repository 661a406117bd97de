/*
 * Restart lambda for ThresholdSliders. It redraws the sliders with the short and long thresholds
 * captured at construction and the callback that changes each one, using the composer Compose
 * passes in.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GestureComposableLambda implements Function2 {
    public final float shortThreshold;
    public final float longThreshold;
    public final Function1 onShortChange;
    public final Function1 onLongChange;

    public GestureComposableLambda(float shortThreshold, float longThreshold, Function1 function1, Function1 function12, int changed) {
        this.shortThreshold = shortThreshold;
        this.longThreshold = longThreshold;
        this.onShortChange = function1;
        this.onLongChange = function12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags are rebuilt from 1 on every replay, whatever value was given at construction.
        CalibrationComponents.ThresholdSliders(this.shortThreshold, this.longThreshold, this.onShortChange, this.onLongChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
