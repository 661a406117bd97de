/*
 * Two-argument callback held by paddedIconLambda; unless skipped, it passes d_2.B(composer,
 * 2131822600) to I5.b with mostly null or zero arguments and returns Unit.
 */
package settings;

import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;

public final class SummaryTextContent implements Function2 {
   public static final SummaryTextContent INSTANCE = new SummaryTextContent();


   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      i_2 composer = (i_2)composerArg;
      // Any changed value with bits 0 and 3 clear and bit 1 set, such as 2 or 6, can skip.
      if((((Number)changedArg).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131822600), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
