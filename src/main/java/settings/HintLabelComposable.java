/*
 * Draws one fixed string resource as text inside a column. The group is skipped when the flags
 * masked with 81 equal 16 and the composer is skipping.
 */
package settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import app.drag.Text;
import runtime.Composer;

public final class HintLabelComposable implements Function3 {
    /**
     * The single shared instance, which ComposableLambdas.lambdaThird wraps.
     */
    public static final HintLabelComposable INSTANCE = new HintLabelComposable();

    @Override
    public final Object invoke(Object c, Object f, Object s) {
        ColumnScope column = (ColumnScope) c;
        Composer composer = (Composer) f;
        if ((((Number) s).intValue() & 81) == 16 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            String hint = ComposeHelpers.getString2(composer, 2131821761);
            Text.display(hint, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
