/*
 * Draws one fixed string resource as a title inside a column. The group is skipped when the flags
 * masked with 81 equal 16 and the composer is skipping.
 */
package settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import app.drag.Text;
import runtime.Composer;

public final class TitleLabelComposable implements Function3 {
    /**
     * The single shared instance, which ComposableLambdas.lambdaFirst wraps.
     */
    public static final TitleLabelComposable INSTANCE = new TitleLabelComposable();

    @Override
    public final Object invoke(Object scope, Object composer, Object modifier) {
        ColumnScope section = (ColumnScope) scope;
        Composer composer2 = (Composer) composer;
        if ((((Number) modifier).intValue() & 81) != 16 || !composer2.isSkipping()) {
            String title = ComposeHelpers.getString2(composer2, 2131820620);
            Text.display(title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
        } else {
            composer2.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
