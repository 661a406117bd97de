/*
 * Re-invokes one stored composable call with the key, content and changed flags captured at
 * construction, picking the target by variant: 0 calls GestureLabKt.DrawHoleOverlay, and any other
 * value calls LauncherUiKt.GestureLabCard. The second argument of invoke is ignored.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    public final int changedFlags;
    public final Object content;
    public final int key;
    public final int variant;

    public ComposeWrapper(Object content, int key, int changedFlags, int variant) {
        this.variant = variant;
        this.key = key;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                // The stored flags with their lowest bit set go through B0.d_2.D; content must be
                // an androidx.compose.ui.e_2 here.
                int updatedFlags = B0.d_2.D(this.changedFlags | 1);
                GestureLabKt.DrawHoleOverlay(this.key, (androidx.compose.ui.e_2) this.content, (Composer) obj, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = B0.d_2.D(this.changedFlags | 1);
                // Content must be an ActionDispatcher2 here, or the cast throws
                // ClassCastException.
                LauncherUiKt.GestureLabCard(this.key, (ActionDispatcher2) this.content, (Composer) obj, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
