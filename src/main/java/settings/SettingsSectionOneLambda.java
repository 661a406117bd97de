/*
 * Stateless row-content body, shared through INSTANCE, that shows the same string resource as
 * SettingsSectionSixLambda with Text.show. The first argument is cast to RowScope, so any other
 * scope throws ClassCastException. When the 81-mask equals 16 and the composer can skip, it jumps
 * to the group end.
 */
package settings;

import androidx.compose.foundation.layout.RowScope;
import runtime.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import app.compose.text.ComposeHelpers;
import app.drag.Text;

public final class SettingsSectionOneLambda implements Function3 {
    public static final SettingsSectionOneLambda INSTANCE = new SettingsSectionOneLambda();

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object composerArg, Object changed) {
        RowScope contentScope = (RowScope) scope;
        Composer composer = (Composer) composerArg;
        if ((((Number) changed).intValue() & 81) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.show(ComposeHelpers.getString2(composer, 2131821781), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
