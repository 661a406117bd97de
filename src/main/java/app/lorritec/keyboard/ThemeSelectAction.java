/*
 * Click action that marks a theme name as selected in the shared state. It then calls the change
 * callback with that name and the captured custom theme's name.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.CustomTheme;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ThemeSelectAction implements Function0 {
    public final String themeName;
    public final Function2<String, String, kotlin.Unit> onChanged;
    public final CustomTheme theme;
    public final P.c0_2<String> selectedName;

    public ThemeSelectAction(String themeName, Function2<? super String, ? super String, kotlin.Unit> onChanged,
                             CustomTheme theme, P.c0_2<String> selectedName) {
        this.themeName = themeName;
        this.onChanged = (Function2<String, String, kotlin.Unit>) onChanged;
        this.theme = theme;
        this.selectedName = selectedName;
    }

    @Override
    public final Object invoke() {
        G.e_2 shape = ThemeSettingsUi.sectionShape;
        P.c0_2<String> sel = selectedName;
        String name = themeName;
        // The state already holds the new name when the callback below runs.
        sel.setValue(name);
        String currentName = theme.getName();
        // The chosen name comes first, then theme.getName().
        onChanged.invoke(name, currentName);
        return kotlin.Unit.INSTANCE;
    }
}
