/*
 * Content singleton emitting one DiffDialogComponents.textItem for its own fixed string id; the
 * first argument is ignored, the second is the composer and the third a flag mask tested as in
 * LabelContent.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class SubtitleContent implements Function3 {
   public static final SubtitleContent INSTANCE = new SubtitleContent();

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      i_2 composer = (i_2)p2;
      int changed = ((Number)p3).intValue();
      if ((changed & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         DiffDialogComponents.textItem(B0.d_2.B(composer, 2131823463), composer, 0);
      }

      return kotlin.Unit.INSTANCE;
   }
}
