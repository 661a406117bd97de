/*
 * Content for one lazy-list item that draws a section title. It resolves titleRes to a string and
 * renders it with the title-section text style and the textColor of the current LocalColorScheme.
 * When the flags allow it, the group is skipped instead.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.LorriTecType;

import composeutil.ComposerUtil;
import kotlin.Unit;
import app.entity.ResultMapper;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import modifiers.ModifierHelpers;
import runtime.ComposerHandle;
import text.ParagraphStyleHolder;
import kotlin.jvm.functions.Function3;

public final class LorriTecTitleContent implements Function3 {
    public final int titleRes;

    public LorriTecTitleContent(int i) {
        this.titleRes = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        ComposerHandle composerHandle = (ComposerHandle) obj2;
        // The group is skipped only when the flags masked with 81 equal 16 and the composer also
        // allows skipping.
        if ((((Number) obj3).intValue() & 81) == 16 && composerHandle.canSkip()) {
            composerHandle.skipCurrentGroup();
        } else {
            String title = ComposerUtil.getString(composerHandle, this.titleRes);
            ParagraphStyleHolder titleSection = LorriTecType.INSTANCE.getTitleSection();
            // The colour comes from the color scheme provided in the composition, not from the
            // text style, so it follows whichever scheme is set above this item.
            long textColor = ((ColorScheme) composerHandle.readLocal(ColorSchemeKt.LocalColorScheme)).textColor;
            Text.render(title, ModifierHelpers.withSemantics(androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0f, 16, 0.0f, 4, 5), false, new ResultMapper(9)), textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, titleSection, composerHandle, 0, 0, 65528);
        }
        return Unit.INSTANCE;
    }
}
