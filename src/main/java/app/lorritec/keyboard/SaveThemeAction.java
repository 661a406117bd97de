/*
 * Save action for the theme editor. It builds a CustomTheme from the entered name and the current
 * color scheme and spec states, then hands it to onSave. Editing an existing theme keeps its id
 * and creation time, while a new theme gets a random UUID and the current time.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.ThemeSpec;
import app.lorritec.keyboard.theme.ThemeSpecEdits;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.UUID;

public final class SaveThemeAction implements Function0 {
    public final String name;
    public final CustomTheme existing;
    public final Function1 onSave;
    public final MutableState colorScheme;
    public final MutableState spec;

    public SaveThemeAction(String str, CustomTheme customTheme, Function1 function1, MutableState mutableState, MutableState mutableState2) {
        this.name = str;
        this.existing = customTheme;
        this.onSave = function1;
        this.colorScheme = mutableState;
        this.spec = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str = this.name;
        Unit unit = Unit.INSTANCE;
        // Without a name, nothing is built and onSave is not called.
        if (str == null) {
            return unit;
        }
        CustomTheme customTheme = this.existing;
        String id = customTheme == null ? null : customTheme.getId();
        // An existing theme whose id is null also gets a fresh UUID.
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        G.e_2 cornerShape = ThemeSettingsUi.sectionShape;
        // Both states are read when the action runs, so the latest edits are saved. The update
        // time is always now, and the spec goes through ThemeSpecEdits.stored before it is stored.
        this.onSave.invoke(new CustomTheme(id, this.name, (KeyboardColorScheme) this.colorScheme.getValue(), customTheme != null ? customTheme.getCreatedAt() : System.currentTimeMillis(), System.currentTimeMillis(), ThemeSpecEdits.INSTANCE.stored((ThemeSpec) this.spec.getValue())));
        return unit;
    }
}
