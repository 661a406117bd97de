/*
 * On invoke, marks the captured built-in theme as selected by writing its id into selectedName,
 * then reports that id and the captured name to onNameChanged. The state is updated before the
 * callback runs, so anything the callback reads from selectedName already holds the new id.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThemeNameSetter implements Function0 {

    public final ThemeSettingsActivity.BuiltinTheme item;
    public final Function2<String, String, Unit> onNameChanged;
    public final String name;
    public final P.c0_2<String> selectedName;

    public ThemeNameSetter(ThemeSettingsActivity.BuiltinTheme item, Function2<? super String, ? super String, Unit> onNameChanged, String name, P.c0_2<String> selectedName) {
        this.item = item;
        this.onNameChanged = (Function2<String, String, Unit>) onNameChanged;
        this.name = name;
        this.selectedName = selectedName;
    }

    @Override
    public final Object invoke() {

        String themeId = item.getId();
        G.e_2 shape = ThemeSettingsUi.sectionShape;
        selectedName.setValue(themeId);
        String name = this.name;
        onNameChanged.invoke(item.getId(), name);
        return Unit.INSTANCE;
    }
}
