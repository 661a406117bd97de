/*
 * Content singleton whose second argument is the composer and third a flag mask; it emits one
 * DiffDialogComponents.textItem for a fixed string id, and the first argument is ignored.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class LabelContent implements Function3 {
   public static final LabelContent INSTANCE = new LabelContent();

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      i_2 composer = (i_2)p2;
      int changed = ((Number)p3).intValue();
      // When the flags masked by 81 equal 16 and composer.y() is true, only composer.e() runs.
      if ((changed & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         DiffDialogComponents.textItem(B0.d_2.B(composer, 2131822234), composer, 0);
      }

      return kotlin.Unit.INSTANCE;
   }
}
