/*
 * Stateless composable body that renders one text loaded from a string resource with default
 * styling; every caller shares the INSTANCE singleton.
 */
package settings;

import app.drag.Text;
import app.compose.text.ComposeHelpers;
import kotlin.jvm.functions.Function2;

public final class HintContent implements Function2 {
    public static final HintContent INSTANCE = new HintContent();

    @Override
    public final Object invoke(Object p1, Object p2) {
        runtime.Composer composer = (runtime.Composer) p1;
        // Skipping needs masked flags of exactly 2 and a skipping composer; for example, flags 6
        // give 6 & 0xb = 2 and may skip.
        if ((((Number) p2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text(ComposeHelpers.getString2(composer, 2131822186), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
