/*
 * Lazy-list item that shows the name of a layout theme choice as text, using the theme's label
 * style and primary color.
 */
package app.lorritec.keyboard;

import runtime.Composer;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.LazyItemScope;

public final class ThemedTextContent implements Function3 {
    public final LayoutThemeChoice content;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        // Unless the flags mask to 16 while the composer is skipping, the text is drawn again.
        // Otherwise the previous output is kept.
        if ((((Number) obj3).intValue() & 0x51) != 16 || !composer.getSkipping()) {
            LayoutThemeChoice layoutThemeChoice = this.content;
            // The style and the color are read from composition locals, so the text follows the
            // current typography and color scheme.
            text.TextStyle style = ((material.Typography) composer.consume(material.TypographyKt.localTypography)).labelStyle;
            long j = ((app.drag.ColorScheme) composer.consume(app.drag.ColorSchemeKt.localColorScheme)).primary;
            androidx.compose.ui.e_2 modifierJ = androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0f, 8, 0.0f, 4, 5);
            // The name comes from the captured choice. Only the modifier, color and style override
            // Text's defaults.
            app.drag.Text.render(layoutThemeChoice.getName(), modifierJ, j, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65528);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }

    public ThemedTextContent(LayoutThemeChoice layoutThemeChoice) {
        content = layoutThemeChoice;
    }
}
