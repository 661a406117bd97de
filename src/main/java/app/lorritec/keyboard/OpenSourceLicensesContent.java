/*
 * Content lambda for the licenses screen. It receives padding, a Composer and a changed mask, and
 * draws the activity's licensesScreen with that padding unless the composer lets it skip.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;

public final class OpenSourceLicensesContent implements Function3 {
   public final OpenSourceLicensesActivity activity;

   @Override
   public final Object invoke(Object paddingArg, Object composerArg, Object changedArg) {
      B.p0_2 padding = (B.p0_2)paddingArg;
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // If bits 14 of the mask are unset, they are filled with 4 or 2 depending on
      // composer.F(padding).
      if ((changed & 14) == 0) {
         changed |= composer.F(padding) ? 4 : 2;
      }

      // When the mask under 91 equals 18 and composer.y() is true, only composer.e() runs and the
      // screen is not drawn.
      if ((changed & 91) == 18 && composer.y()) {
         composer.e();
      } else {
         // Only bits 14 of the mask are passed down.
         int flags = changed & 14;
         int index = OpenSourceLicensesActivity.initialIndex;
         this.activity.licensesScreen(padding, composer, flags);
      }

      return kotlin.Unit.INSTANCE;
   }

   public OpenSourceLicensesContent(OpenSourceLicensesActivity activity) {
      this.activity = activity;
   }
}
