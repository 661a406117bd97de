/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821761) to N.I5.b, or calls
 * composer.e() when changed & 81 equals 16 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class OptionLabel implements Function3 {
   public static final OptionLabel INSTANCE;

   static {
      OptionLabel instance = new OptionLabel();
      INSTANCE = instance;
   }

   public OptionLabel() {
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
         // Uses the same int, 2131821761, as ListHeader, ListFooter, RowDescription and
         // ToolbarSubtitle. The mask test in the if uses 81, where Function2 siblings use 11 and
         // compare against 2.
         N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
