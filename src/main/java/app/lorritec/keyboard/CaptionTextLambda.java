/*
 * Lazy-list item content that shows one string resource in body style. The text uses the color
 * scheme's secondary color, 12 units of horizontal padding and 4 units of vertical padding.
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

public final class CaptionTextLambda implements Function3 {
    public static final CaptionTextLambda INSTANCE = new CaptionTextLambda();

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
            // The color comes from LocalColorScheme during composition, so it follows the current
            // theme on recomposition.
            Text.render(ComposerUtil.getString2(composerHandle, 2131822622), androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.ui.Modifier.Companion, 12, 4), ((ColorScheme) composerHandle.consume(ColorSchemeKt.LocalColorScheme)).secondary, 0, null, null, 0,null,null,0,0,false,0,0, LorriTecType.INSTANCE.getBody(), composerHandle, 48, 0, 65528);
        }
        return kotlin.Unit.INSTANCE;
    }
}
