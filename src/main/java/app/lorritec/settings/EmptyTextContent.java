/*
 * Passes a string from a fixed resource id to Text.b inside a RowScope, with the same id and
 * arguments as HeaderTextContent; FaqComposables exposes it as emptyText.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.drag.Text;
import runtime.Composer;
import androidx.compose.foundation.layout.RowScope;

/** Shows a localized label inside a button. */
public final class EmptyTextContent implements Function3 {
    public static final EmptyTextContent INSTANCE = new EmptyTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
    }

    public final Object invoke(RowScope scope, Composer composer, int $changed) {
        Composer $composer = composer;
        // This three-argument form masks $changed with 81 and compares the result with 16: 16 or
        // 18 take the $composer.e() path when $composer.y() is true, while 17 does not.
        if (($changed & 81) == 16 && $composer.y()) {
            $composer.e();
        } else {
            Text.b(ComposeHelpers.getString2($composer, 2131821763), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
