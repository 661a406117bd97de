/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821761) to N.I5.b unless
 * changed & 81 equals 16 and composer.y() is true, in which case it calls composer.e().
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class RowDescription implements Function3 {
   public static final RowDescription INSTANCE;

   static {
      RowDescription instance = new RowDescription();
      INSTANCE = instance;
   }

   public RowDescription() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2, or this cast throws ClassCastException before the
      // changed bits are read.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Shares 2131821761 with ListHeader, ListFooter, OptionLabel and ToolbarSubtitle. For
         // changed 65, 65 & 81 is 65, so this branch runs.
         N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
