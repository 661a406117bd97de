/*
 * Content lambda that draws one slider row by forwarding its captured title, summary, weight,
 * spec, index, change callback and label to GeometricSettingsActivity.sliderRow with the current
 * composer.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class SettingsFieldAction implements Function2 {
   public final GeometricSettingsActivity activity;
   public final String label;
   public final Function1 onChange;
   public final d4.d_2 spec;
   public final String summary;
   public final String title;
   public final float weight;
   public final int flags;
   public final int index;

   public SettingsFieldAction(
           GeometricSettingsActivity activity, String title, String summary, float weight, d4.d_2 spec, int index, Function1 onChange, String label, int flags
   ) {
      this.activity = activity;
      this.title = title;
      this.summary = summary;
      this.weight = weight;
      this.spec = spec;
      this.index = index;
      this.onChange = onChange;
      this.label = label;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      // The second argument is ignored; the captured flags get bit 1 set before B0.d_2.D, so flags
      // 6 goes in as 7 and flags 7 stays 7.
      int changed = B0.d_2.D(this.flags | 1);
      this.activity.sliderRow(this.title, this.summary, this.weight, this.spec, this.index, this.onChange, this.label, composer, changed);
      return kotlin.Unit.INSTANCE;
   }
}
