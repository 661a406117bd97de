/*
 * Stateless Function2 singleton that, unless its changed bits and composer.y() say otherwise,
 * passes B0.d_2.B(composer, 2131822569) to N.I5.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DialogTextOne implements Function2 {
   public static final DialogTextOne INSTANCE;

   static {
      DialogTextOne instance = new DialogTextOne();
      INSTANCE = instance;
   }

   public DialogTextOne() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Mask 11 keeps bits 1, 2 and 8. With changed 3 the result is 3, so this branch runs
         // without calling y(). This call passes 2, 1, 3120 and 120830 where most siblings pass 0,
         // 0, 0 and 131070.
         N.I5.b(B0.d_2.B(composer, 2131822569), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 0, 3120, 120830);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
