/*
 * Captures the arguments of one LauncherUiKt.SideBySideLayout call so the call can run later as a
 * two-argument composable lambda. The constructor stores the keyboard mode, spacing, modifier and
 * the leading and trailing blocks. invoke takes the composer, passes every stored value on
 * unchanged and returns Unit.
 */
package app.lorritec.keyboard;

import composable.ComposableBlock;
import kotlin.jvm.functions.Function2;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;

public final class BoundaryLayoutRenderer implements Function2 {
    public final KeyboardMode layoutState;
    public final float spacing;
    public final androidx.compose.ui.e_2 modifier;
    public final ComposableBlock leadingContent;
    public final ComposableBlock trailingContent;

    public BoundaryLayoutRenderer(KeyboardMode layoutState, float spacing, androidx.compose.ui.e_2 modifier, ComposableBlock leadingContent, ComposableBlock trailingContent, int changed) {
        this.layoutState = layoutState;
        this.spacing = spacing;
        this.modifier = modifier;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The composer must be a ComposerHandle, or the cast throws. The incoming changed value is
        // only cast, so a null or non-Integer value throws, and the nested call gets its own flags
        // instead.
        ComposerHandle composerHandle = (ComposerHandle) composer;
        ((Integer) changed).getClass();
        // Changed flags for the nested call are derived from a fixed mask
        int flags = ComposerUtil.spreadBits(27697);
        KeyboardMode state = this.layoutState;
        ComposableBlock leading = this.leadingContent;
        ComposableBlock trailing = this.trailingContent;
        LauncherUiKt.SideBySideLayout(state, spacing, modifier, leading, trailing, composerHandle, flags);
        return Unit.INSTANCE;
    }
}
