/*
 * Content singleton taking the composer and an int flag mask; it emits one text through N.I5.b for
 * a fixed string id, with every other argument zero, null or false.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2 {
   public static final ButtonContent INSTANCE = new ButtonContent();

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      int changed = ((Number)p2).intValue();
      // When the flags masked by 11 equal 2 and composer.y() is true, only composer.e() runs.
      if ((changed & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         N.I5.b(B0.d_2.B(composer, 2131822257), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return kotlin.Unit.INSTANCE;
   }
}
