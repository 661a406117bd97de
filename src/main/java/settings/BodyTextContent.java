/*
 * Stateless two-argument callback that either calls composer.e() or passes d_2.B(composer,
 * 2131822602) to I5.b with the composer and mostly null or zero arguments, returning Unit.
 */
package settings;

import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;

public final class BodyTextContent implements Function2 {
   public static final BodyTextContent INSTANCE = new BodyTextContent();


   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      i_2 composer = (i_2)composerArg;
      // Mask 11 ignores bit 2, so changed 6 gives 6 & 11 = 2 and may skip, while changed 3 gives 3
      // and draws.
      if((((Number)changedArg).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131822602), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
