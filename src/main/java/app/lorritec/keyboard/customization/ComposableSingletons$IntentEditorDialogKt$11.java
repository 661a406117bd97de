/*
 * Stateless singleton Function2 that passes L.a_2.a() and the B0.d_2.B result for resource id
 * 2131822348 to G1_2.b, or calls composer.e().
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import L.a_2;

import N.G1_2;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$IntentEditorDialogKt$11 implements Function2 {
   public static final ComposableSingletons$IntentEditorDialogKt$11 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$11();

   public ComposableSingletons$IntentEditorDialogKt$11() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // a_2 here is imported from package L, so a_2.a() belongs to a different class from the
         // X.a_2 that the holder class wraps its singletons in.
         G1_2.b(a_2.a(), B0.d_2.B(composer, 2131822348), null, 0L, composer, 0, 12);
      } else {
         composer.e();
      }

   }
}
