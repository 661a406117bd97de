/*
 * Stateless composable body, shared through INSTANCE, that draws IconRegistry.getCheck() with
 * Icon2.draw using a modifier built by f_2.l with 18. When the change mask shows no new input and
 * the composer can skip, it jumps to the group end instead of drawing.
 */
package settings;

import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import icons.IconRegistry;
import app.drag.Icon2;

public final class SettingsBannerLambda implements Function2 {
    public static final SettingsBannerLambda INSTANCE = new SettingsBannerLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        if ((((Number) changed).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Icon2.draw(IconRegistry.getCheck(), null, androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18), 0L, composer, 432, 8);
        }
        return Unit.INSTANCE;
    }
}
