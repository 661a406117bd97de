/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822590) to N.I5.b, or calls
 * composer.e() when changed & 11 is 2 and composer.y() is true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DialogTextTwo implements Function2 {
   public static final DialogTextTwo INSTANCE;

   static {
      DialogTextTwo instance = new DialogTextTwo();
      INSTANCE = instance;
   }

   public DialogTextTwo() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Uses the same trailing ints as DialogTextOne (2, 1, 3120, 120830), not the 0, 0, 0,
         // 131070 of most siblings. Only the int key differs between the two.
         N.I5.b(B0.d_2.B(composer, 2131822590), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 0, 3120, 120830);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
