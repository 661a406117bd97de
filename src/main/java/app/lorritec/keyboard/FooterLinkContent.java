package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;
import app.drag.Text;
import androidx.compose.foundation.layout.RowScope;
import runtime.ComposerHandle;
import uiutil.ComposerUtil;
import kotlin.Unit;

/**
 * Row-scoped content that draws the same string resource as IconButtonContent. The first argument
 * must be a RowScope, or the cast throws.
 */
public final class FooterLinkContent implements Function3 {
    public static final FooterLinkContent INSTANCE = new FooterLinkContent();

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        RowScope rowScope = (RowScope) scope;
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0x51) == 16 && composerHandle.getSkipping()) {
            // Taken only when changed & 0x51 is 16. For example, changed 16 can skip, while
            // changed 17 draws again.
            composerHandle.skipToGroupEnd();
        } else {
            Text.draw(ComposerUtil.getString2(composerHandle, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerHandle, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
