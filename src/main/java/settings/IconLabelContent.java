/*
 * Row-scoped composable body that draws one string-resource text in the onSurface colour. It looks
 * like DescriptionContent but loads a different resource.
 */
package settings;

import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class IconLabelContent implements Function3 {
    public static final IconLabelContent INSTANCE = new IconLabelContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        RowScope scope = (RowScope) p1;
        runtime.Composer composer = (runtime.Composer) p2;
        // Flags 80 give 80 & 0x51 = 80, not 16, so the text is drawn again even while the composer
        // is skipping.
        if ((((Number) p3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131821781), null, ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).onSurface, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        }
        return kotlin.Unit.INSTANCE;
    }
}
