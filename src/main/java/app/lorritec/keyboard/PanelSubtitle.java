/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822575) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PanelSubtitle implements Function2 {
   public static final PanelSubtitle INSTANCE;

   static {
      PanelSubtitle instance = new PanelSubtitle();
      INSTANCE = instance;
   }

   public PanelSubtitle() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         N.I5.b(B0.d_2.B(composer, 2131822575), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         // Reached only when changed & 11 is 2 (for example changed 2 or 6, since bit 4 is masked
         // out) and y() returns true.
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
