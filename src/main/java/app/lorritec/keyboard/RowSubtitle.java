/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821781) to N.I5.b, or calls
 * composer.e() when changed & 81 equals 16 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class RowSubtitle implements Function3 {
   public static final RowSubtitle INSTANCE;

   static {
      RowSubtitle instance = new RowSubtitle();
      INSTANCE = instance;
   }

   public RowSubtitle() {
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
         // ToolbarHint passes the same int with identical arguments, so the two classes produce
         // the same call. Changed 1 gives 1 & 81 = 1 and lands here.
         N.I5.b(B0.d_2.B(composer, 2131821781), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
