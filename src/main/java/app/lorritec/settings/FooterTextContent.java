/*
 * Passes a string from a fixed resource id to Text.b as a stateless singleton, which
 * FaqComposables exposes as footerText.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Text;
import runtime.Composer;

/** Shows a localized text. */
public final class FooterTextContent implements Function2 {
    public static final FooterTextContent INSTANCE = new FooterTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // Masked bits 2 with $composer.y() true lead to $composer.e() only; masked values such as
        // 3 or 10 pass the string on.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            Text.b(ComposeHelpers.getString2($composer, 2131823022), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
