/*
 * Draws one string resource as Text with every style argument left at its default, or skips its
 * group when the changed flags and the composer allow it. The stateless INSTANCE is shared by all
 * callers.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import app.drag.Text;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;

public final class CardHeaderContent implements Function2 {
    public static final CardHeaderContent INSTANCE = new CardHeaderContent();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0xb) == 2 && composerHandle.getSkipping()) {
            composerHandle.skipToGroupEnd();
        } else {
            Text.draw(ComposerUtil.getString2(composerHandle, 2131823404), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerHandle, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
