/*
 * Compose content function for one row: invoke casts its first argument to a Composer, requires
 * the second to be an Integer, and hands the stored label, duration, ColorTarget and callback to
 * ThemeSettingsUi.colorPickerRow, always returning Unit.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionSheetContent implements Function2 {
    public final String label;

    public final long durationMs;

    public final ColorTarget config;

    public final Function1 onChange;

    public ActionSheetContent(String label, long duration, ColorTarget state, Function1 on, int flags) {
        this.label = label;
        this.durationMs = duration;
        this.config = state;
        this.onChange = on;
    }

    @Override
    public final Object invoke(Object bl, Object any) {
        Composer composer = (Composer) bl;
        ((Integer) any).intValue();
        // The value from B0.d_2.D(0x181) goes through as the last argument.
        int i = B0.d_2.D(0x181);
        ColorTarget running = config;
        Function1 callback = onChange;
        ThemeSettingsUi.colorPickerRow(this.label, this.durationMs, running, callback, composer, i);
        return kotlin.Unit.INSTANCE;
    }
}
