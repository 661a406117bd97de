/*
 * Stateless composable body, shared through INSTANCE, that draws one text loaded from a string
 * resource, leaving every other text option at its default.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function2;

public final class ButtonLabelContent implements Function2 {
    public static final ButtonLabelContent INSTANCE = new ButtonLabelContent();

    @Override
    public final Object invoke(Object p1, Object p2) {
        runtime.Composer composer = (runtime.Composer) p1;
        // Flags 2 give 2 & 0xb = 2, so a skipping composer jumps past the text, while flags 3 give
        // 3 and the text is drawn.
        if ((((Number) p2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131822184), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
