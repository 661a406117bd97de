/*
 * Callback held by subtitleLambda; unless skipped, it passes d_2.B(composer, 2131822599) to I5.b
 * with the composer and mostly null or zero arguments, then returns Unit.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class LabelTextContent implements Function3 {
   public static final LabelTextContent INSTANCE = new LabelTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      // For example, changed 16 with y() true calls only e(), while changed 17 gives 17 & 81 = 17
      // and reaches I5.b.
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131822599), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
