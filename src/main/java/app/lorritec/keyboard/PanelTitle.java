/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822576) to N.I5.b, or calls
 * composer.e() when changed & 11 equals 2 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PanelTitle implements Function2 {
   public static final PanelTitle INSTANCE;

   static {
      PanelTitle instance = new PanelTitle();
      INSTANCE = instance;
   }

   public PanelTitle() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Reached for changed 3 (the mask gives 3) or whenever y() returns false. The argument
         // list is the common text form ending in 0, 0, 131070.
         N.I5.b(B0.d_2.B(composer, 2131822576), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
