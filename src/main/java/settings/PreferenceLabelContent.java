/*
 * Row-scoped composable body that draws one default-styled string-resource text. It is exposed as
 * PreferenceLabels.labelContent, which HelpScreenKt uses as its button content.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class PreferenceLabelContent implements Function3 {
    public static final PreferenceLabelContent INSTANCE = new PreferenceLabelContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The first argument must be a RowScope, or the cast throws ClassCastException.
        RowScope scope = (RowScope) p1;
        runtime.Composer composer = (runtime.Composer) p2;
        // Flags 81 mask to 81 and redraw; only a masked 16 with a skipping composer bypasses the
        // text.
        if ((((Number) p3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131822624), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
