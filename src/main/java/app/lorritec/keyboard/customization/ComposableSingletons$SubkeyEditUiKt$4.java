/*
 * Stateless singleton Function2 that passes the B0.d_2.B value for resource id 2131823159 to I5.b,
 * or calls composer.e().
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$SubkeyEditUiKt$4 implements Function2 {
   public static final ComposableSingletons$SubkeyEditUiKt$4 INSTANCE = new ComposableSingletons$SubkeyEditUiKt$4();

   public ComposableSingletons$SubkeyEditUiKt$4() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Mask 11 drops bit 2, so changed 6 reduces to 2 and lets composer.y() decide, while changed
      // 3 always calls I5.b.
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131823159), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
