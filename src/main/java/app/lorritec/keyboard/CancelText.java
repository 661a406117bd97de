/*
 * Stateless Function3 singleton. Its invoke returns Unit.INSTANCE either after calling
 * composer.e() or after passing B0.d_2.B(composer, 2131822555) to N.I5.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class CancelText implements Function3 {
   public static final CancelText INSTANCE;

   static {
      CancelText instance = new CancelText();
      INSTANCE = instance;
   }

   public CancelText() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         // Only reached when changed & 81 equals 16 and composer.y() is true. With changed 17 the
         // mask gives 17, so y() is never called and the else branch runs.
         composer.e();
         return Unit.INSTANCE;
      } else {
         N.I5.b(B0.d_2.B(composer, 2131822555), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
