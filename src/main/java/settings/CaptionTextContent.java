/*
 * Three-argument callback held by headingLambda; unless the skip test passes, it hands
 * d_2.B(composer, 2131821766) to I5.b, the same constant ValueTextContent and PaddedIconContent
 * use, and returns Unit.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class CaptionTextContent implements Function3 {
   public static final CaptionTextContent INSTANCE = new CaptionTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      // Mask 81 keeps bits 0, 4 and 6: changed 48 gives 16 and may skip, changed 17 gives 17 and
      // draws.
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131821766), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
