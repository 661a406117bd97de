/*
 * Content with two calling forms: the two-argument form draws an icon from IconSet at size 20
 * tinted by colorScheme.iconColor, and the three-argument form emits a
 * DiffDialogComponents.textItem for a fixed string id.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function3, Function2 {
   /**
    * The two-argument form reads colorScheme, so it needs an instance built with non-null colors;
    * the shared instance, built with null, suits only the three-argument form.
    */
   public static final TitleContent INSTANCE = new TitleContent(null);
   /** The theme colors that tint the icon drawn by the two-argument form. */
   public final material.ThemeColors colorScheme;

   public TitleContent(material.ThemeColors colorScheme) {
      this.colorScheme = colorScheme;
   }

   /** Composable content drawing an icon described by a string resource. */
   @Override
   public final Object invoke(Object c, Object changed) {
      composer.ComposerHandle composer2 = (composer.ComposerHandle) c;
      if ((((Number) changed).intValue() & 0xb) == 2 && composer2.canSkip()) {
         composer2.skipGroup();
      } else {
         app.drag.Icon2.draw(icons.IconSet.icon(), uiutil.ComposerUtil.getString2(composer2, 2131821766), androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 20), this.colorScheme.iconColor, composer2, 384, 0);
      }
      return kotlin.Unit.INSTANCE;
   }

   /**
    * The first argument is ignored; only composer.e() runs when the flags masked by 81 equal 16
    * and composer.y() is true.
    */
   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      i_2 composer = (i_2)p2;
      int changed = ((Number)p3).intValue();
      if ((changed & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         DiffDialogComponents.textItem(B0.d_2.B(composer, 2131822240), composer, 0);
      }

      return kotlin.Unit.INSTANCE;
   }
}
