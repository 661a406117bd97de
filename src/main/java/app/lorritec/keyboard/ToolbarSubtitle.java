/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131821761) to N.I5.b, or calls
 * composer.e() when changed & 81 equals 16 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ToolbarSubtitle implements Function3 {
   public static final ToolbarSubtitle INSTANCE;

   static {
      ToolbarSubtitle instance = new ToolbarSubtitle();
      INSTANCE = instance;
   }

   public ToolbarSubtitle() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2; any other type throws ClassCastException here.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Same int as ListHeader, ListFooter, OptionLabel and RowDescription. Changed 17 yields
         // 17 after masking, so this runs and composer.y() is never called.
         N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
