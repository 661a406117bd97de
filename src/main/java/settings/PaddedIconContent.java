/*
 * Callback held by noteLambda that, unless skipped, passes e_2.c(), d_2.B(composer, 2131821766)
 * and the result of f_2.l(..., 18) to G1_2.b.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.G1_2;
import P.i_2;
import P2.e_2;
import kotlin.jvm.functions.Function3;

public final class PaddedIconContent implements Function3 {
   public static final PaddedIconContent INSTANCE = new PaddedIconContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         // Unlike IconTextContent and SurfaceIconContent, the third argument is non-null and the
         // trailing ints are 384 and 8 instead of 0 and 12.
         G1_2.b(e_2.c(), d_2.B(composer, 2131821766), androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18), 0L, composer, 384, 8);
      }

      return Unit.INSTANCE;
   }
}
