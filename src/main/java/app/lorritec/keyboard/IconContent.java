/*
 * Content lambda with two variants: with colors it passes iconSlot27, the
 * button_no_contact_permissions string, a modifier sized by LorriTecDimens' icon size and
 * colors.s; without colors it makes the K.a_2.a() call also used by HintContent.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class IconContent implements Function2 {
   /**
    * The shared instance holds null colors, so it always takes the plain branch.
    */
   public static final IconContent INSTANCE = new IconContent(null);
   /** The tint of the icon slot drawn when colors are given; null draws the plain icon. */
   public final N.U0_2 colors;

   public IconContent(N.U0_2 colors) {
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      int changed = ((Number)p2).intValue();
      if ((changed & 11) == 2 && composer.y()) {
         composer.e();
      } else if (colors != null) {
         N.G1_2.b((l0.d_2) icons.IconRegistry.iconSlot27.getValue(), B0.d_2.B(composer, R.string.button_no_contact_permissions), androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, app.lorritec.keyboard.theme.LorriTecDimens.INSTANCE.getIcon_D9Ej5fM()), colors.s, composer, 384, 0);
      } else {
         N.G1_2.b(K.a_2.a(), B0.d_2.B(composer, 2131822211), null, 0L, composer, 0, 12);
      }

      return kotlin.Unit.INSTANCE;
   }
}
