/*
 * Captures a StepMarker call's index, state flags and changed mask so that Compose can run the
 * same call again on recomposition.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda that re-invokes {@link LauncherUiKt#StepMarker} with its captured arguments. */
public final class ComposeFlagsLambda implements Function2 {
    public final int index;
    public final boolean active;
    public final boolean completed;
    public final int changed;

    public ComposeFlagsLambda(int index, int changed, boolean active, boolean completed) {
      this.index = index;
      this.active = active;
      this.completed = completed;
      this.changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      ((Number) arg2).intValue();
      // The incoming int is ignored; the flags come from the captured changed mask with bit 1 set,
      // passed through B0.d_2.D.
      int flags = B0.d_2.D(changed | 1);
      LauncherUiKt.StepMarker(index, active, completed, composer, flags);
      return Unit.INSTANCE;
    }
}
