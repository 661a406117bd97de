/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822580) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class HelpText implements Function2 {
   public static final HelpText INSTANCE;

   static {
      HelpText instance = new HelpText();
      INSTANCE = instance;
   }

   public HelpText() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // With changed 2, 2 & 11 gives 2, so composer.y() decides. With changed 0 the mask gives
         // 0 and this call runs without y() being called.
         N.I5.b(B0.d_2.B(composer, 2131822580), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
