/*
 * Function2 that resolves one of two string resources, chosen by whether a CustomTheme was
 * supplied, through B0.d_2.B and passes the result to N.TextKt.b with the top-bar title text
 * style.
 */
package app.lorritec.keyboard;

import P.Composer;

import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function2;

public final class CustomThemeTopBar implements Function2 {

    public final CustomTheme theme;

    public CustomThemeTopBar(
            CustomTheme customTheme) {
        this.theme = customTheme;
    }

    @Override
    public final Object invoke(Object obj,
            Object obj2) {
        Composer composer =
                (Composer) obj;
        int intValue =
                ((Number) obj2).intValue();
        // Flags of 2 (2 & 11 == 2) with composer.y() true make it call composer.e() and return
        // before any string is resolved.
        if ((intValue & 11) == 2 &&
                composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        CustomTheme customTheme =
                this.theme;
        // A null theme selects 2131823358 and any non-null theme selects 2131823367; nothing else
        // about the theme is read.
        N.TextKt.b(
                B0.d_2
                        .B(
                                composer,
                                customTheme == null
                                        ? 2131823358
                                        : 2131823367),
                null, 0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0,
                LorriTecType.INSTANCE
                        .getTopBarTitle(),
                composer, 0, 0, 65534);
        return kotlin.Unit.INSTANCE;
    }
}
