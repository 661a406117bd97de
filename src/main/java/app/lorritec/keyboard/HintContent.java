/*
 * Content singleton taking the composer and an int flag mask; it makes the same N.G1_2.b call with
 * K.a_2.a() that IconContent makes when it holds no colors.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class HintContent implements Function2 {
   public static final HintContent INSTANCE = new HintContent();

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      int changed = ((Number)p2).intValue();
      if ((changed & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         N.G1_2.b(K.a_2.a(), B0.d_2.B(composer, 2131822211), null, 0L, composer, 0, 12);
      }

      return kotlin.Unit.INSTANCE;
   }
}
