/*
 * Stateless singleton Function2 that passes a fixed web address literal to I5.b with no resource
 * lookup, or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$IntentEditorDialogKt$6 implements Function2 {
   public static final ComposableSingletons$IntentEditorDialogKt$6 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$6();

   public ComposableSingletons$IntentEditorDialogKt$6() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Changed 6 masks to 2 and lets composer.y() choose; changed 8 masks to 8 and always calls
      // I5.b.
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b("https://google.com", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      } else {
         composer.e();
      }

   }
}
