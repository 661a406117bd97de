/*
 * Content singleton taking the composer and an int flag mask; it makes the same N.I5.b call as
 * ButtonContent and FooterContent, with only its own fixed string id changed.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class HeaderContent implements Function2 {
   public static final HeaderContent INSTANCE = new HeaderContent();

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      int changed = ((Number)p2).intValue();
      // When the flags masked by 11 equal 2 and composer.y() is true, only composer.e() runs.
      if ((changed & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         N.I5.b(B0.d_2.B(composer, 2131822238), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return kotlin.Unit.INSTANCE;
   }
}
