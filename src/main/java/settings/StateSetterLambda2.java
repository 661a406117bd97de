/*
 * Writes a fixed value into the held state each time it is invoked, chosen by kind. Kinds 0, 1, 2
 * and 5 write false, and kinds 3, 4 and 6 write true. Kind 7 writes ThemeSpecEdits.Mode.LIGHT, and
 * kind 8 or any other value writes null.
 */
package settings;

import app.lorritec.keyboard.theme.ThemeSpecEdits;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class StateSetterLambda2 implements Function0 {
  public final P.c0_2 state;
  public final int kind;

  /**
   * The state is typed only as P.c0_2. The caller must pair each kind with a state that accepts
   * that kind's value: a Boolean, a theme mode, or null.
   */
  public StateSetterLambda2(P.c0_2 state, int kind) {
    this.state = state;
    this.kind = kind;
  }

  @Override
  public Object invoke() {
    P.c0_2 state = this.state;
    switch (kind) {
      case 0: {
        state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
      }
      // This is the only kind that returns Boolean true instead of kotlin.Unit.INSTANCE.
      case 2: {
        state.setValue(Boolean.FALSE);
        return Boolean.valueOf(true);
      }
      case 3: {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
      }
      case 4: {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
      }
      case 5: {
        List<String> methodOptions = SettingsScreens.methodOptions;
        state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
      }
      case 6: {
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
      }
      case 7: {
        state.setValue(ThemeSpecEdits.Mode.LIGHT);
        return kotlin.Unit.INSTANCE;
      }
      case 8: {
        state.setValue(null);
        return kotlin.Unit.INSTANCE;
      }
      default: {
        state.setValue(null);
        return kotlin.Unit.INSTANCE;
      }
    }
  }
}
