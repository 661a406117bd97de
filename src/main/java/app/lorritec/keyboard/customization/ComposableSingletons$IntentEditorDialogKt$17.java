/*
 * Stateless singleton Function2 that builds a vector from a four-entry list on its first
 * main-branch call, caches it in the static field L.b_2.a, and passes it with the B0.d_2.B result
 * for resource id 2131822361 to G1_2.b; the else branch leaves the cache alone.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import L.b_2;

import N.G1_2;

import kotlin.jvm.functions.Function2;

import colorspace.s_2;

import java.util.ArrayList;

import app.style.g_2;
import app.style.l_2;

final class ComposableSingletons$IntentEditorDialogKt$17 implements Function2 {
   public static final ComposableSingletons$IntentEditorDialogKt$17 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$17();

   public ComposableSingletons$IntentEditorDialogKt$17() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // build the "Filled.ArrowDropDown" vector on first use and cache it
         l0.d_2 icon = b_2.a;
         if (icon == null) {
            l0.d_2.a_2 builder = new l0.d_2.a_2("Filled.ArrowDropDown", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = l_2.a;
            colorspace.Q_2 fill = new colorspace.Q_2(s_2.b);
            // The list starts with capacity 32, enough for its four entries without growing, and
            // keeps them in the order they are added.
            ArrayList list = new ArrayList<>(32);
            list.add(new g_2.f_2(7.0F, 10.0F));
            list.add(new g_2.m_2(5.0F, 5.0F));
            list.add(new g_2.m_2(5.0F, -5.0F));
            list.add(g_2.b_2.c);
            l0.d_2.a_2.a(builder, list, fill, null, 1.0F, 0, 2, 14336);
            icon = builder.b();
            // L.b_2.a is written only after builder.b() returns, so a throw while building leaves
            // it null and the next call builds again.
            b_2.a = icon;
         }
         G1_2.b(icon, B0.d_2.B(composer, 2131822361), null, 0L, composer, 0, 12);
      } else {
         composer.e();
      }

   }
}
