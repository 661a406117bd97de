/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822571) to N.I5.b, or calls
 * composer.e() when changed & 11 equals 2 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToolbarIcon implements Function2 {
   public static final ToolbarIcon INSTANCE;

   static {
      ToolbarIcon instance = new ToolbarIcon();
      INSTANCE = instance;
   }

   public ToolbarIcon() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Despite the icon name, this uses the same N.I5.b text call as HelpText and PanelTitle,
         // not N.G1_2.b. For changed 8, 8 & 11 is 8, so this branch runs.
         N.I5.b(B0.d_2.B(composer, 2131822571), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
