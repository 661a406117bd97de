/*
 * Keeps a DirectionPad call's modifier, colour and direction callback so that Compose can run the
 * same call again on recomposition.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda that re-invokes {@link ShortSwipeCustomizationKt#DirectionPad} with its captured arguments. */
public final class ModifierBoxLambda implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final MultiActionLambda2 onDirection;

    public ModifierBoxLambda(Modifier modifier, long color, MultiActionLambda2 onDirection, int changed) {
      this.modifier = modifier;
      this.color = color;
      this.onDirection = onDirection;
    }

    @Override // Function2
    public final Object invoke(Object arg1, Object arg2) {
      final Composer composer = (Composer) arg1;
      ((Number) arg2).intValue();
      // Flags are derived from the fixed value 49 through B0.d_2.D; the changed argument given to
      // the constructor plays no part.
      ShortSwipeCustomizationKt.DirectionPad(modifier, color, onDirection, composer, B0.d_2.D(49));
      return Unit.INSTANCE;
    }
}
