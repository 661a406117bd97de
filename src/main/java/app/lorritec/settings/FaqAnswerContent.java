/*
 * Shows the answer of one FaqItem. The item's answer resource id is resolved to a string and
 * passed to Text.b together with a color from the ColorScheme behind LocalColorScheme and two
 * values from UriTextReader.themeColor. One instance is created per item rather than shared as a
 * singleton.
 */
package app.lorritec.settings;

import androidx.compose.animation.AnimatedVisibilityScope;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import runtime.Composer;
import util.UriTextReader;

/** Shows the answer text of a FAQ entry. */
public final class FaqAnswerContent implements Function3 {
    public final FaqItem item;

    public FaqAnswerContent(FaqItem item) {
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke((AnimatedVisibilityScope) obj, (Composer) obj2, ((Number) obj3).intValue());
    }

    /**
     * Unlike the singletons in this package, this method does not check $changed, so each call
     * looks up the string and the color and calls Text.b.
     */
    public final Object invoke(AnimatedVisibilityScope scope, Composer composer, int $changed) {
        Composer $composer = composer;
        // item.answer is used directly as a string resource id and is resolved again on every
        // call.
        String answerText = ComposeHelpers.getString2($composer, this.item.answer);
        long primaryText = ((ColorScheme) $composer.n(ColorSchemeKt.LocalColorScheme)).s;
        long fontSize = UriTextReader.themeColor(13);
        long lineHeight = UriTextReader.themeColor(18);
        Text.b(answerText, androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0f, 8, 0.0f, 0.0f, 13), primaryText, fontSize,
                null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, $composer, 3120, 6, 130032);
        return Unit.INSTANCE;
    }
}
