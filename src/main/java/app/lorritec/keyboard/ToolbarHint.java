/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821781) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ToolbarHint implements Function3 {
   public static final ToolbarHint INSTANCE;

   static {
      ToolbarHint instance = new ToolbarHint();
      INSTANCE = instance;
   }

   public ToolbarHint() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2, or the cast throws ClassCastException.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Identical call to RowSubtitle's, with the same int and the same arguments. For changed
         // 64, 64 & 81 is 64, not 16, so this runs without y() being called.
         N.I5.b(B0.d_2.B(composer, 2131821781), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
