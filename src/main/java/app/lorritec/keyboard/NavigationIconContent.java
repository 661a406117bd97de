/*
 * Draws an icon taken from IconRegistry.restartAltIcon, with a string resource as its content
 * description and a tint of onSurfaceVariant from LocalThemeColors. When the changed flags and the
 * composer allow it, the group is skipped.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import icons.IconRegistry;
import app.drag.Icon2;
import material.ThemeColors;
import material.ThemeLocals;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class NavigationIconContent implements Function2 {
    public static final NavigationIconContent INSTANCE = new NavigationIconContent();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0xb) == 2 && composerHandle.getSkipping()) {
            composerHandle.skipToGroupEnd();
        } else {
            // The slot value must be an ImageVector, or the cast throws on every draw.
            Icon2.draw((ImageVector) IconRegistry.restartAltIcon.getValue(), ComposerUtil.getString2(composerHandle, 2131823455), null, ((ThemeColors) composerHandle.consume(ThemeLocals.LocalThemeColors)).onSurfaceVariant, composerHandle, 0, 4);
        }
        return Unit.INSTANCE;
    }
}
