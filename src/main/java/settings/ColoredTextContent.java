/*
 * Callback held by captionLambda that, unless the skip test passes, gives I5.b the value of
 * d_2.B(composer, 2131822605) and the l field of the O5 read from composer.n(P5.a_4).
 */
package settings;

import B0.d_2;
import C.c_2;
import kotlin.Unit;
import N.I5;
import N.O5;
import N.P5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class ColoredTextContent implements Function3 {
   public static final ColoredTextContent INSTANCE = new ColoredTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      // The receiver is cast to c_2, not the y0_2 the other three-argument callbacks use, so any
      // receiver that is not a c_2 throws ClassCastException.
      c_2 scope = (c_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         // Unlike the other I5.b calls, the fifteenth argument is non-null here and the final int
         // is 65534 instead of 131070.
         I5.b(d_2.B(composer, 2131822605), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((O5)composer.n(P5.a_4)).l, composer, 0, 0, 65534);
      }

      return Unit.INSTANCE;
   }
}
