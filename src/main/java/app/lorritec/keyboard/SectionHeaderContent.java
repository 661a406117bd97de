/*
 * Draws the icon returned by IconRegistry.getIconSlot13 through Icon2, with a string resource as
 * its content description and the remaining arguments left at their defaults. The group is skipped
 * when the changed flags and the composer allow it.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import icons.IconRegistry;
import app.drag.Icon2;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;

public final class SectionHeaderContent implements Function2 {
    public static final SectionHeaderContent INSTANCE = new SectionHeaderContent();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0xb) == 2 && composerHandle.getSkipping()) {
            composerHandle.skipToGroupEnd();
        } else {
            Icon2.draw(IconRegistry.getIconSlot13(), ComposerUtil.getString2(composerHandle, 2131821763), null, 0L, composerHandle, 0, 12);
        }
        return Unit.INSTANCE;
    }
}
