/*
 * Stateless Function3 singleton that, after the changed-bits and composer.y() check, either calls
 * composer.e() or passes B0.d_2.B(composer, 2131821761) to N.I5.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ListHeader implements Function3 {
   public static final ListHeader INSTANCE;

   static {
      ListHeader instance = new ListHeader();
      INSTANCE = instance;
   }

   public ListHeader() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         // Only reached when changed & 81 is exactly 16 and y() is true. With changed 80 the mask
         // gives 80, y() is not called and the else branch runs.
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Same int and arguments as ListFooter, so both produce identical calls.
         N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
