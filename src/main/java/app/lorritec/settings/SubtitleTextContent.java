/*
 * Passes a string from a fixed resource id and the value of UriTextReader.themeColor(13) to Text.b
 * as a stateless singleton; FaqComposables exposes it as subtitleText.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Text;
import runtime.Composer;
import util.UriTextReader;

/** Shows a localized subtitle in a small font. */
public final class SubtitleTextContent implements Function2 {
    public static final SubtitleTextContent INSTANCE = new SubtitleTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // Masked bits equal to 2 with $composer.y() true call only $composer.e(); values such as 0
        // or 3 pass the text on.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            // The themeColor(13) value fills the fourth slot, the same source FaqAnswerContent
            // uses for its fontSize local.
            Text.b(ComposeHelpers.getString2($composer, 2131823033), null, 0L, UriTextReader.themeColor(13), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 3072, 0, 131062);
        }
        return Unit.INSTANCE;
    }
}
