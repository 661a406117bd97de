/*
 * Stateless singleton Function2 that builds one vector from fixed path points on its first
 * main-branch call, keeps it in the static field L.e_2.a, and passes it with the B0.d_2.B result
 * for resource id 2131821762 to G1_2.b.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import L.e_2;

import N.G1_2;

import kotlin.jvm.functions.Function2;

import colorspace.s_2;

import app.style.l_2;

final class ComposableSingletons$CommandPaletteDialogKt$16 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$16 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$16();

   public ComposableSingletons$CommandPaletteDialogKt$16() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // build the "Filled.Clear" vector on first use and cache it
         l0.d_2 icon = e_2.a;
         if (icon == null) {
            l0.d_2.a_2 builder = new l0.d_2.a_2("Filled.Clear", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = l_2.a;
            colorspace.Q_2 fill = new colorspace.Q_2(s_2.b);
            l0.e_2 path = new l0.e_2();
            // The coordinates mirror around 12: 6.41 and 17.59 each lie 5.59 from it, and 10.59
            // and 13.41 each lie 1.41 from it, so changing one value without its twin breaks the
            // symmetry; all stay between 5 and 19, inside the 24 by 24 size.
            path.h(19.0F, 6.41F);
            path.f(17.59F, 5.0F);
            path.f(12.0F, 10.59F);
            path.f(6.41F, 5.0F);
            path.f(5.0F, 6.41F);
            path.f(10.59F, 12.0F);
            path.f(5.0F, 17.59F);
            path.f(6.41F, 19.0F);
            path.f(12.0F, 13.41F);
            path.f(17.59F, 19.0F);
            path.f(19.0F, 17.59F);
            path.f(13.41F, 12.0F);
            path.a();
            l0.d_2.a_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 14336);
            icon = builder.b();
            // L.e_2.a is written only after builder.b() returns, so a throw while building leaves
            // it null and the next call builds again.
            e_2.a = icon;
         }
         G1_2.b(icon, B0.d_2.B(composer, 2131821762), null, 0L, composer, 0, 12);
      } else {
         composer.e();
      }

   }
}
