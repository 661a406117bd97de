/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822567) to N.I5.b, or calls
 * composer.e() when changed & 11 equals 2 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class OptionDescription implements Function2 {
   public static final OptionDescription INSTANCE;

   static {
      OptionDescription instance = new OptionDescription();
      INSTANCE = instance;
   }

   public OptionDescription() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Reached for changed 0 (mask gives 0) or 10 (mask gives 10), and when y() is false. The
         // int here sits one below OptionIcon's.
         N.I5.b(B0.d_2.B(composer, 2131822567), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
