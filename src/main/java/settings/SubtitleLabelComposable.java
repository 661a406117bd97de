/*
 * Draws one fixed string resource as text inside a column, and skips the group when the flags
 * masked with 81 equal 16 and the composer is skipping.
 */
package settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import app.drag.Text;
import runtime.Composer;

public final class SubtitleLabelComposable implements Function3 {
    /**
     * The single shared instance, which ComposableLambdas.lambdaSecond wraps.
     */
    public static final SubtitleLabelComposable INSTANCE = new SubtitleLabelComposable();

    @Override
    public final Object invoke(Object t, Object tag2, Object tags) {
        ColumnScope column = (ColumnScope) t;
        Composer composer = (Composer) tag2;
        // Flags of 16 or 48 mask to 16 and may skip. Flags of 17 mask to 17 and redraw.
        if ((((Number) tags).intValue() & 81) != 16 || !composer.isSkipping()) {
            String string = ComposeHelpers.getString2(composer, 2131821783);
            Text.display(string, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
