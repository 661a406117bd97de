/*
 * A one-argument callback that stores its argument into the shared state with setValue and returns
 * Unit. Variant 0 casts the argument to ThemeSpec; any other variant casts it to ThemeOption, so
 * variant 1 and the default behave alike. An argument of the wrong type fails with
 * ClassCastException before the state changes.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.ThemeSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateSetter5 implements Function1 {
    public final int variant;
    public final P.c0_2 state;

    public StateSetter5(P.c0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ThemeSpec themeSpec = (ThemeSpec) obj;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                this.state.setValue(themeSpec);
                return Unit.INSTANCE;
            case 1:
                ThemeOption option = (ThemeOption) obj;
                G.e_2 shape2 = ThemeSettingsUi.sectionShape;
                this.state.setValue(option);
                return Unit.INSTANCE;
            default:
                ThemeOption option2 = (ThemeOption) obj;
                G.e_2 shape3 = ThemeSettingsUi.sectionShape;
                this.state.setValue(option2);
                return Unit.INSTANCE;
        }
    }
}
