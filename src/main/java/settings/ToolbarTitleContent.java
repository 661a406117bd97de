/*
 * Row-scoped composable body, wrapped as SettingsComposables3.toolbarTitle, that draws one
 * default-styled text loaded from a string resource.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class ToolbarTitleContent implements Function3 {
    public static final ToolbarTitleContent INSTANCE = new ToolbarTitleContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        RowScope scope = (RowScope) p1;
        runtime.Composer composer = (runtime.Composer) p2;
        // Only a masked 16 with a skipping composer skips; flags 17 give 17 and the text is drawn.
        if ((((Number) p3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131822167), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
