/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821783) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class RowHint implements Function3 {
   public static final RowHint INSTANCE;

   static {
      RowHint instance = new RowHint();
      INSTANCE = instance;
   }

   public RowHint() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         // Only reached when changed & 81 equals 16, e.g. changed 48 (bit 32 is outside the mask),
         // and y() returns true.
         composer.e();
         return Unit.INSTANCE;
      } else {
         // No other class in this document passes 2131821783.
         N.I5.b(B0.d_2.B(composer, 2131821783), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
