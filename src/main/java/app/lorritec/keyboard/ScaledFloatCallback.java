/*
 * Wraps a float callback so that each incoming value is first passed through
 * ThemeEditorSections.snapValue with the captured range and step; only the snapped value reaches
 * the wrapped callback.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class ScaledFloatCallback implements Function1 {
   public final Function1 callback;
   public final d4.e_2 range;
   public final float step;

   public ScaledFloatCallback(Function1 callback, d4.e_2 range, float step) {
      this.callback = callback;
      this.range = range;
      this.step = step;
   }

   @Override
   public final Object invoke(Object argument) {
      Float value = ThemeEditorSections.snapValue((Float)argument, this.range, this.step);
      this.callback.invoke(value);
      return kotlin.Unit.INSTANCE;
   }
}
