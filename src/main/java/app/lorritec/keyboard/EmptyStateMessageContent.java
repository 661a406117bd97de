/*
 * Lazy-list item content that draws a heading and a body line from two string resources, with
 * colours taken from LocalThemeColors. The heading uses onSurface and the title-section style, and
 * its modifier carries semantics built from a DiagnosticsMapper. The body uses onSurfaceVariant
 * and the body style. Both lines are skipped together when the flags allow.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.LorriTecType;
import app.entity.DiagnosticsMapper;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.drag.Text;
import material.ThemeColors;
import material.ThemeLocals;
import runtime.ComposerHandle;
import semantics.SemanticsModifiers;
import app.textfield.Blend;
import uiutil.ComposerUtil;
import kotlin.Unit;

public final class EmptyStateMessageContent implements Function3 {
    public static final EmptyStateMessageContent INSTANCE = new EmptyStateMessageContent();

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        LazyItemScope itemScope = (LazyItemScope) scope;
        // The first argument must be a LazyItemScope, or the cast throws.
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0x51) == 16 && composerHandle.getSkipping()) {
            // Example: changed = 16 gives 16 & 0x51 = 16, so the item may skip. changed = 17 gives
            // 17, so both lines are drawn.
            composerHandle.skipToGroupEnd();
        } else {
            // The heading string goes through Blend.stringResource, which also receives a plain
            // modifier, the value 16 and the composer twice. The body line below uses
            // ComposerUtil.getString2 instead.
            String s = Blend.stringResource(androidx.compose.ui.e_2.a_2.e, 16, composerHandle, 2131823462, composerHandle);
            LorriTecType type = LorriTecType.INSTANCE;
            // A new DiagnosticsMapper is created on every draw and wrapped, with false, around the
            // heading's padding modifier. Each Text reads LocalThemeColors through its own consume
            // call.
            Text.draw(s, SemanticsModifiers.withSemantics(androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0F, 8, 0.0F, 4, 5), false, new DiagnosticsMapper(10)), ((ThemeColors) composerHandle.consume(ThemeLocals.LocalThemeColors)).onSurface, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, type.getTitleSection(), composerHandle, 0, 0, 65528);
            Text.draw(ComposerUtil.getString2(composerHandle, 2131823283), androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0F, 0.0F, 0.0F, 8, 7), ((ThemeColors) composerHandle.consume(ThemeLocals.LocalThemeColors)).onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, type.getBody(), composerHandle, 48, 0, 65528);
        }
        return Unit.INSTANCE;
    }
}
