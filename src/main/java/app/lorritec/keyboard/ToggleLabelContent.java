/*
 * Lazy-list item content that draws a single heading line from a string resource fetched through
 * Blend.stringResource. The line uses onSurface from LocalThemeColors, the title-section style,
 * and a padding modifier built with layout.e_2.h that is wrapped in semantics from a
 * SemanticsBlock. Unlike the other item lambdas with a heading, this one draws no body line.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.drag.Text;
import material.ThemeColors;
import material.ThemeLocals;
import runtime.ComposerHandle;
import semantics.SemanticsModifiers;
import app.textfield.Blend;
import kotlin.Unit;

public final class ToggleLabelContent implements Function3 {
    public static final ToggleLabelContent INSTANCE = new ToggleLabelContent();

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The first argument must be a LazyItemScope, or the cast throws.
        LazyItemScope itemScope = (LazyItemScope) scope;
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0x51) == 16 && composerHandle.getSkipping()) {
            composerHandle.skipToGroupEnd();
        } else {
            // A new SemanticsBlock(1) is created on every draw, and false is passed as the second
            // argument of withSemantics.
            Text.draw(Blend.stringResource(androidx.compose.ui.e_2.a_2.e, 16, composerHandle, 2131823463, composerHandle), SemanticsModifiers.withSemantics(androidx.compose.foundation.layout.e_2.h(androidx.compose.ui.e_2.a_2.e, 0.0F, 8, 1), false, new SemanticsBlock(1)), ((ThemeColors) composerHandle.consume(ThemeLocals.LocalThemeColors)).onSurface, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getTitleSection(), composerHandle, 0, 0, 65528);
        }
        return Unit.INSTANCE;
    }
}
