/*
 * Row-scoped composable body, wrapped as PreferenceTitles.titleContent, that renders one text
 * loaded from a string resource using default styling.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class PreferenceTitleContent implements Function3 {
    public static final PreferenceTitleContent INSTANCE = new PreferenceTitleContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        RowScope scope = (RowScope) p1;
        runtime.Composer composer = (runtime.Composer) p2;
        // Flags 80 give 80 & 0x51 = 80 and force a redraw; flags 16 give 16 and may skip.
        if ((((Number) p3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131822310), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
