/*
 * Callback held by titleLambda that, when not skipped, passes d_2.B(composer, 2131822596) to I5.b
 * with the composer and mostly null or zero arguments, then returns Unit.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class TitleTextContent implements Function3 {
   public static final TitleTextContent INSTANCE = new TitleTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      // Skip when the inputs are unchanged and the composer allows skipping.
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         // Reached when changed & 81 is not 16, as with 1 or 17, or when composer.y() returns
         // false.
         I5.b(d_2.B(composer, 2131822596), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
