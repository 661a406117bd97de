/*
 * Stateless Function2 singleton that passes L.i_2.a(), B0.d_2.B(composer, 2131821766) and a long
 * field from composer.n(N.V0_2.a_4) to N.G1_2.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class LanguageIcon implements Function2 {
   public static final LanguageIcon INSTANCE;

   static {
      LanguageIcon instance = new LanguageIcon();
      INSTANCE = instance;
   }

   public LanguageIcon() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // The value returned by composer.n must be an N.U0_2, or the cast throws
         // ClassCastException. This class reads its field w, where SettingsIcon reads field a of
         // the same lookup.
         N.G1_2.b(L.i_2.a(), B0.d_2.B(composer, 2131821766), null, ((N.U0_2)composer.n(N.V0_2.a_4)).w, composer, 0, 4);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
