/*
 * A no-argument function that returns LorriTecColorsKt.defaultExtendedColors() each time it is
 * invoked.
 */
package app.lorritec.keyboard.theme;

import kotlin.jvm.functions.Function0;

public final class ColorsProvider implements Function0 {
    public ColorsProvider() {
    }

    @Override
    public final Object invoke() {
        return LorriTecColorsKt.defaultExtendedColors();
    }
}
