/*
 * Two-argument callback held by summaryLambda that, unless skipped, passes f_2.a() and
 * d_2.B(composer, 2131821019) to G1_2.b along with null, 0L, the composer, 0 and 12.
 */
package settings;

import B0.d_2;
import kotlin.Unit;
import L.f_2;
import N.G1_2;
import P.i_2;
import kotlin.jvm.functions.Function2;

public final class IconTextContent implements Function2 {
   public static final IconTextContent INSTANCE = new IconTextContent();


   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      i_2 composer = (i_2)composerArg;
      // Changed 2 or 6 passes the mask, and changed 3 goes straight to G1_2.b.
      if((((Number)changedArg).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         G1_2.b(f_2.a(), d_2.B(composer, 2131821019), null, 0L, composer, 0, 12);
      }

      return Unit.INSTANCE;
   }
}
