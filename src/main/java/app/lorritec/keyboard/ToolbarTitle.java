/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131822569) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ToolbarTitle implements Function3 {
   public static final ToolbarTitle INSTANCE;

   static {
      ToolbarTitle instance = new ToolbarTitle();
      INSTANCE = instance;
   }

   public ToolbarTitle() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2, or this cast throws ClassCastException.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Uses the same int as DialogTextOne but with the common trailing arguments 0, 0, 0,
         // 131070 instead of 2, 1, 3120, 120830. Changed 0 masks to 0 and lands here.
         N.I5.b(B0.d_2.B(composer, 2131822569), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
