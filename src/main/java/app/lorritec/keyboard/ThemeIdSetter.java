/*
 * When invoked, copies the captured CustomTheme's id into the shared MutableState, which makes
 * that theme the current selection for anything reading the state.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.CustomTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ThemeIdSetter implements Function0 {
    public final CustomTheme theme;
    public final MutableState<String> state;

    public ThemeIdSetter(CustomTheme customTheme, MutableState<String> mutableState) {
        this.theme = customTheme;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        String id = this.theme.getId();
        // Reading the field makes sure ThemeSettingsUi is initialized.
        G.e_2 style = ThemeSettingsUi.sectionShape;
        this.state.setValue(id);
        return Unit.INSTANCE;
    }
}
