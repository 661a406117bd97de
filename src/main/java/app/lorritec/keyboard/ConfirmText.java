/*
 * Stateless Function3 singleton. Depending on its changed bits and composer.y(), it either calls
 * composer.e() or passes B0.d_2.B(composer, 2131822552) to N.I5.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ConfirmText implements Function3 {
   public static final ConfirmText INSTANCE;

   static {
      ConfirmText instance = new ConfirmText();
      INSTANCE = instance;
   }

   public ConfirmText() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2, or this cast throws ClassCastException before any
      // other work.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Reached when changed & 81 is not 16 (for example changed 0 gives 0) or when
         // composer.y() returns false. All other arguments are fixed, ending with 131070.
         N.I5.b(B0.d_2.B(composer, 2131822552), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
