/*
 * One-argument callback that writes its argument, or a value derived from it, into a captured
 * MutableState, with kind choosing the conversion. Kind 0 stores the result of N() on a u0.p_2.
 * Kinds 1 and 2 store the string as is. Any other kind stores a ThemeSection.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class StateSetter implements Function1 {
   public final int kind;
   public final MutableState state;

   public StateSetter(MutableState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke(Object argument) {
      MutableState state = this.state;
      switch (this.kind) {
         case 0:
            // Each cast throws ClassCastException if the argument's type does not match the kind.
            state.setValue(((u0.p_2)argument).N());
            return kotlin.Unit.INSTANCE;
         case 1:
            state.setValue((String)argument);
            return kotlin.Unit.INSTANCE;
         case 2:
            state.setValue((String)argument);
            return kotlin.Unit.INSTANCE;
         default:
            ThemeSection section = (ThemeSection)argument;
            G.e_2 shape = ThemeSettingsUi.sectionShape;
            state.setValue(section);
            return kotlin.Unit.INSTANCE;
      }
   }
}
