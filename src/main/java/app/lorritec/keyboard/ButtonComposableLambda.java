/*
 * Compose restart lambda that redraws CalibrationDialog with the index, count, action and dismiss
 * callback captured at construction, using the composer it is given.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import settings.ShortSwipeCalibrationAction;

public final class ButtonComposableLambda implements Function2 {
    public final int index;
    public final int count;
    public final ShortSwipeCalibrationAction action;
    public final Function0 onDismiss;

    public ButtonComposableLambda(int index, int count, ShortSwipeCalibrationAction shortSwipeCalibrationAction, Function0 function0, int changed) {
        this.index = index;
        this.count = count;
        this.action = shortSwipeCalibrationAction;
        this.onDismiss = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument must be a non-null Integer, but its value is not read. The dialog
        // gets flags rebuilt from 1 on every replay, whatever value was given at construction.
        CalibrationComponents.CalibrationDialog(this.index, this.count, this.action, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
