/*
 * Stateless composable body, shared through INSTANCE, that shows the same string resource as
 * SettingsDialogOneLambda with Text.show but takes no row scope. When the change mask shows no new
 * input and the composer can skip, it jumps to the group end instead of drawing.
 */
package settings;

import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.compose.text.ComposeHelpers;
import app.drag.Text;

public final class SettingsDialogFourLambda implements Function2 {
    public static final SettingsDialogFourLambda INSTANCE = new SettingsDialogFourLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        if ((((Number) changed).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.show(ComposeHelpers.getString2(composer, 2131820807), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
