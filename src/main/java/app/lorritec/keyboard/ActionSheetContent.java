package app.lorritec.keyboard;

import P.Composer;

public final class ActionSheetContent implements Y3.Function2 {
    public final String label;

    public final long durationMs;

    public final ColorTarget config;

    public final Y3.Function1 onChange;

    public ActionSheetContent(String label, long duration, ColorTarget state, Y3.Function1 on, int flags) {
        this.label = label;
        this.durationMs = duration;
        this.config = state;
        this.onChange = on;
    }

    /**
     * Always delegates to colorPickerRow with the stored values; a non-Integer second argument
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object bl, Object any) {
        Composer composer = (Composer) bl;
        ((Integer) any).intValue();
        int i = B0.d_2.D(0x181);
        ColorTarget running = config;
        Y3.Function1 callback = onChange;
        ThemeSettingsUi.colorPickerRow(this.label, this.durationMs, running, callback, composer, i);
        return kotlin.Unit.INSTANCE;
    }
}
