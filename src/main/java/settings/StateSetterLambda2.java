package settings;

import app.lorritec.keyboard.theme.ThemeSpecEdits;

import java.util.List;

/**
 * Writes a fixed value into state, chosen by kind. Kinds 0 to 2 and 5 write FALSE, kinds 3, 4 and
 * 6 write TRUE, and kind 7 writes LIGHT. All other kinds write null.
 */
public final class StateSetterLambda2 implements Y3.a_2 {
  public final P.c0_2 state;
  public final int kind;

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
        return J3.o_2.a;
      }
      case 1: {
        state.setValue(Boolean.FALSE);
        return J3.o_2.a;
      }
      // This is the only kind that returns Boolean true instead of J3.o_2.a.
      case 2: {
        state.setValue(Boolean.FALSE);
        return Boolean.valueOf(true);
      }
      case 3: {
        state.setValue(Boolean.TRUE);
        return J3.o_2.a;
      }
      case 4: {
        state.setValue(Boolean.TRUE);
        return J3.o_2.a;
      }
      case 5: {
        List<String> methodOptions = SettingsScreens.methodOptions;
        state.setValue(Boolean.FALSE);
        return J3.o_2.a;
      }
      case 6: {
        state.setValue(Boolean.TRUE);
        return J3.o_2.a;
      }
      case 7: {
        state.setValue(ThemeSpecEdits.Mode.LIGHT);
        return J3.o_2.a;
      }
      case 8: {
        state.setValue(null);
        return J3.o_2.a;
      }
      default: {
        state.setValue(null);
        return J3.o_2.a;
      }
    }
  }
}
