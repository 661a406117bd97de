/*
 * Callback held by iconTextLambda that, unless skipped, passes d_2.B(composer, 2131821766) to
 * I5.b; CaptionTextContent makes the same call.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class ValueTextContent implements Function3 {
   public static final ValueTextContent INSTANCE = new ValueTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      // The mask is tested first, so with changed 80 (80 & 81 = 80) composer.y() is never called.
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131821766), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
