package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import icons.IconRegistry;
import app.drag.Icon2;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Stateless content that draws the icon held in IconRegistry.iconSlot20 together with one string
 * resource.
 */
public final class DialogBodyContent implements Function2 {
    public static final DialogBodyContent INSTANCE = new DialogBodyContent();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0xb) == 2 && composerHandle.getSkipping()) {
            composerHandle.skipToGroupEnd();
        } else {
            // The slot's value must be an ImageVector, or the cast throws here on every draw.
            Icon2.draw((ImageVector) IconRegistry.iconSlot20.getValue(), ComposerUtil.getString2(composerHandle, 2131823358), null, 0L, composerHandle, 0, 12);
        }
        return Unit.INSTANCE;
    }
}
