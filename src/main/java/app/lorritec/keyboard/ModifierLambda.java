/*
 * Captures a NumberBadge call, including its changed and defaults masks, so that Compose can
 * invoke it again on recomposition.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda that re-invokes {@link LauncherUiKt#NumberBadge} with its captured arguments. */
public final class ModifierLambda implements Function2 {
    public final int number;
    public final boolean highlighted;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ModifierLambda(int number, boolean highlighted, Modifier modifier, int changed, int defaults) {
      this.number = number;
      this.highlighted = highlighted;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      ((Number) arg2).intValue();
      // Flags come from the captured changed mask with bit 1 set, via B0.d_2.D; defaults is passed
      // through untouched as the last argument.
      int flags = B0.d_2.D(changed | 1);
      LauncherUiKt.NumberBadge(number, highlighted, modifier, composer, flags, defaults);
      return Unit.INSTANCE;
    }
}
