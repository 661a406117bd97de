/*
 * Two-argument callback held by hintLambda that, unless skipped, passes v_2.a() and
 * d_2.B(composer, 2131821784) to G1_2.b, with the same trailing arguments as IconTextContent.
 */
package settings;

import B0.d_2;
import kotlin.Unit;
import L.v_2;
import N.G1_2;
import P.i_2;
import kotlin.jvm.functions.Function2;

public final class SurfaceIconContent implements Function2 {
   public static final SurfaceIconContent INSTANCE = new SurfaceIconContent();


   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      i_2 composer = (i_2)composerArg;
      // composer.y() runs only when changed & 11 equals 2.
      if((((Number)changedArg).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         G1_2.b(v_2.a(), d_2.B(composer, 2131821784), null, 0L, composer, 0, 12);
      }

      return Unit.INSTANCE;
   }
}
