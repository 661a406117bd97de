/*
 * Holds a theme and a state. When invoked, it writes that theme into the shared MutableState, so
 * anything reading the state then sees the chosen theme.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.CustomTheme;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ApplyThemeAction implements Function0 {
   public final CustomTheme theme;
   public final MutableState<CustomTheme> state;

   public ApplyThemeAction(CustomTheme theme, MutableState<CustomTheme> state) {
      this.theme = theme;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      G.e_2 shape = ThemeSettingsUi.sectionShape;
      // The captured theme replaces the state's current value, and the call returns Unit.
      this.state.setValue(this.theme);
      return kotlin.Unit.INSTANCE;
   }
}
