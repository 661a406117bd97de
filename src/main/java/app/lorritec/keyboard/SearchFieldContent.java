/*
 * Content lambda that draws a search text field bound to a string MutableState, styled with
 * colours from the captured N.U0_2 palette. It reads the current query and keeps one remembered
 * StateUpdateLambda as the value-change handler. It then passes a full-width modifier, the icons,
 * the search pill shape and the mapped colours to N.a3_2.b.
 */
package app.lorritec.keyboard;

import P.Composer;

import app.lorritec.keyboard.theme.LorriTecDimens;
import app.lorritec.keyboard.theme.LorriTecShapes;

import settings.StateUpdateLambda;

import icons.IconLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.MutableState;

public final class SearchFieldContent implements Function3 {
   public final MutableState<String> query;
   public final N.U0_2 colors;

   public SearchFieldContent(N.U0_2 colors, MutableState query) {
      this.query = query;
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      C.c_2 scope = (C.c_2)scopeArg;
      Composer composer = (Composer)composerArg;
      // When the mask under 81 equals 16 and composer.y() is true, only composer.e() runs and
      // nothing is drawn.
      if ((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         MutableState<String> query = this.query;
         String value = query.getValue();
         // composer.f and composer.C bracket the lookup of the cached handler.
         composer.f(1264315486);
         boolean changed = composer.F(query);
         Object remembered = composer.g();
         // A new handler is created only when the query state object changed or nothing was stored
         // yet; otherwise the stored one is reused.
         if (changed || remembered == Composer.Companion.a) {
            remembered = new StateUpdateLambda(query, 1);
            composer.w(remembered);
         }

         Function1 onValueChange = (Function1)remembered;
         composer.C();
         // Modifier from Modifier.Companion.e with factor 1.0F, then the search field height from
         // LorriTecDimens.
         androidx.compose.ui.Modifier modifier = androidx.compose.foundation.layout.SizeKt.h(androidx.compose.foundation.layout.SizeKt.d(androidx.compose.ui.Modifier.Companion.e,
               1.0F), LorriTecDimens.INSTANCE.getSearchFieldHeight_D9Ej5fM(), 0.0F, 2);
         X.a_2 placeholder = ComposeLambdas.placeholder;
         N.U0_2 colors = this.colors;
         X.a_2 leadingIcon = X.c_2.b(composer, -933407589, new IconLambda(1, colors));
         // The trailing clear button receives the same query state, cast to P.c0_2.
         X.a_2 trailingIcon = X.c_2.b(composer, -1309241060, new ClearTextButton(colors, (P.c0_2) query));
         G.e_2 searchPill = LorriTecShapes.INSTANCE.getSearchPill();
         N.N2_2 defaults = N.N2_2.a;
         // Palette mapping into N.N2_2.d: q fills the first two colour slots, G the next two, a
         // the next two, and A the one after. The four 0L slots stay unset, and s fills the last
         // two.
         long mainColor = colors.q;
         long borderColor = colors.A;
         long surfaceColor = colors.s;
         long fillColor = colors.G;
         long accentColor = colors.a;
         // value is read on each composition, so the field shows the state's current text.
         N.a3_2.b(value, onValueChange, modifier, false, false, null, null, placeholder, leadingIcon, trailingIcon, null, false, null, null, null, true, 0, 0,
               null, searchPill, N.N2_2.d(mainColor, mainColor, fillColor, fillColor, accentColor, accentColor, borderColor, 0L, 0L, 0L, 0L, surfaceColor, surfaceColor, composer, 1744824012),
               composer, 918552960, 12582912, 48, 1965176);
      }

      return kotlin.Unit.INSTANCE;
   }
}
