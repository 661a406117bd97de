package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.LazyItemScope;
import runtime.ComposerHandle;
import spacer.BlankSpace;
import kotlin.Unit;

/**
 * List-item content that emits only a BlankSpace box. It reads no string or theme colour.
 */
public final class SpacerContent implements Function3 {
    public static final SpacerContent INSTANCE = new SpacerContent();

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        LazyItemScope itemScope = (LazyItemScope) scope;
        // The first argument must be a LazyItemScope, or the cast throws.
        ComposerHandle composerHandle = (ComposerHandle) composer;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) changed).intValue() & 0x51) == 16 && composerHandle.getSkipping()) {
            // Taken only when changed & 0x51 is 16. For example, changed 16 can skip, while
            // changed 17 draws again.
            composerHandle.skipToGroupEnd();
        } else {
            BlankSpace.Box(composerHandle, androidx.compose.foundation.layout.f_2.f(androidx.compose.ui.e_2.a_2.e, 16));
        }
        return Unit.INSTANCE;
    }
}
