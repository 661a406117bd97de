/*
 * Runs each time the hex colour field is edited: the new field value is always stored, and only
 * when its text parses as a colour are the hue, saturation, brightness and alpha states updated
 * from it.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.HexColorText;
import kotlin.jvm.functions.Function1;

// Stores the edited hex text; when it parses to a color, stores that color and
// updates the hue, saturation, brightness and alpha states from it.
public final class ColorPickerCallback implements Function1 {
    public final P.c0_2 colorState;
    public final P.c0_2 hexState;
    public final P.Z_2 hueState;
    public final P.Z_2 saturationState;
    public final P.Z_2 brightnessState;
    public final P.Z_2 alphaState;

    public ColorPickerCallback(P.c0_2 colorState, P.c0_2 hexState, P.Z_2 hueState, P.Z_2 saturationState, P.Z_2 brightnessState, P.Z_2 alphaState) {
        this.colorState = colorState;
        this.hexState = hexState;
        this.hueState = hueState;
        this.saturationState = saturationState;
        this.brightnessState = brightnessState;
        this.alphaState = alphaState;
    }

    @Override
    public final Object invoke(Object value) {
        K0.C_2 field = (K0.C_2) value;
        // The raw field value is stored before parsing, so text that does not parse, such as a
        // half-typed entry, is still kept in this state.
        colorState.setValue(field);
        Integer parsed = HexColorText.INSTANCE.parse(field.a.e);
        if (parsed != null) {
            G.e_2 shape = ThemeSettingsUi.sectionShape;
            // The parsed Integer goes into hexState, while colorState keeps the field value.
            hexState.setValue(parsed);
            long color = h0.u_2.b(parsed);
            // Elements 0, 1 and 2 of the HSV array feed the hue, saturation and brightness states
            // in that order. Alpha is read from the converted colour separately.
            float[] hsv = ThemeSettingsUi.toHsv(color);
            float f = hsv[0];
            hueState.m(f);
            float f2 = hsv[1];
            saturationState.m(f2);
            float f3 = hsv[2];
            brightnessState.m(f3);
            float f4 = h0.s_2.d(color);
            alphaState.m(f4);
        }
        return kotlin.Unit.INSTANCE;
    }
}
