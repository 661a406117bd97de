/*
 * Passes a string from a fixed resource id to Text.b as a stateless singleton, which
 * SettingsComposables wraps as descriptionText.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Text;
import runtime.Composer;

/** Shows a localized description limited to two lines. */
public final class DescriptionTextContent implements Function2 {
    public static final DescriptionTextContent INSTANCE = new DescriptionTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // With masked bits 2 and $composer.y() true, only $composer.e() runs; any other masked
        // value, such as 3 or 10, passes the text on.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            Text.b(ComposeHelpers.getString2($composer, 2131823030), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, $composer, 0, 3120, 120830);
        }
        return Unit.INSTANCE;
    }
}
