/*
 * Lazy-list item content that shows one string resource as body-styled text. The text uses the
 * color scheme's primary color and 8 units of bottom padding.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import composeutil.ComposerUtil;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class BodyTextLambda implements Function3 {
    public static final BodyTextLambda INSTANCE = new BodyTextLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The item scope is not used.
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        ComposerHandle composerHandle = (ComposerHandle) obj2;
        int intValue = ((Number) obj3).intValue();
        // Skip recomposition when nothing changed
        if ((intValue & 81) == 16 && composerHandle.getSkipping()) {
            composerHandle.skipCurrentGroup();
        } else {
            // The color is read from LocalColorScheme during composition, so a scheme change
            // recomposes the text with the new primary color. Only the bottom padding is set, and
            // the other three sides keep their defaults.
            Text.render(ComposerUtil.getString2(composerHandle, 2131822620), androidx.compose.foundation.layout.PaddingKt.padding$default(androidx.compose.ui.Modifier.Companion, 0.0f, 0.0f, 0.0f, 8, 7), ((ColorScheme) composerHandle.consume(ColorSchemeKt.LocalColorScheme)).primary, 0, null, null, 0,null,null,0,0,false,0,0, LorriTecType.INSTANCE.getBody(), composerHandle, 48, 0, 65528);
        }
        return kotlin.Unit.INSTANCE;
    }
}
