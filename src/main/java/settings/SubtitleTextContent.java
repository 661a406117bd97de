/*
 * Callback held by valueLambda that either calls composer.e() or passes d_2.B(composer,
 * 2131821768) to I5.b with mostly null or zero arguments, returning Unit in both cases.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class SubtitleTextContent implements Function3 {
   public static final SubtitleTextContent INSTANCE = new SubtitleTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      // Bits 1, 2, 3 and 5 of changed are ignored, so 16, 18, 20, 24 and 48 all pass the mask
      // test.
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131821768), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
