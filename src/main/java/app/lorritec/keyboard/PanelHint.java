/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822574) to N.I5.b, or calls
 * composer.e() when changed & 11 equals 2 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PanelHint implements Function2 {
   public static final PanelHint INSTANCE;

   static {
      PanelHint instance = new PanelHint();
      INSTANCE = instance;
   }

   public PanelHint() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // With changed 11, the mask gives 11, which is not 2, so this runs without calling y().
         // The int is one below PanelSubtitle's.
         N.I5.b(B0.d_2.B(composer, 2131822574), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
