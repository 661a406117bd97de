/*
 * Stateless singleton Function2 that hands the B0.d_2.B result for resource id 2131822355 to I5.b,
 * or calls composer.e() in the else branch.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$IntentEditorDialogKt$10 implements Function2 {
   public static final ComposableSingletons$IntentEditorDialogKt$10 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$10();

   public ComposableSingletons$IntentEditorDialogKt$10() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Changed 3 masks to 3 and changed 9 to 9 (9 & 11), so both always call I5.b; only a masked
      // 2 consults composer.y().
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131822355), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
