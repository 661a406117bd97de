/*
 * Compose content function that reads enabledState, builds or reuses a ToggleStateAction for that
 * state, and passes both with the stored sizes, layout and onToggle to LauncherUiKt.BrandHeader.
 */
package app.lorritec.keyboard;

import P.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsRowContent2 implements Function2 {
    public final float width;

    public final float height;

    public final ResourceCache layout;

    public final ActionThunk onToggle;

    public final MutableState<Boolean> enabledState;

    public SettingsRowContent2(float width, float height,
                               ResourceCache layout,
                               MutableState enabledState,
                               ActionThunk onToggle) {
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.enabledState = enabledState;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke(Object $composer, Object $force) {
        // The body is skipped only when $force masked with 0xB equals exactly 2 and y() returns
        // true, in which case only e() is called; for $force 3 the masked value is 3, so the row
        // is drawn whatever y() returns.
        if ((((Number) $force).intValue() & 0xB) != 2 || !((Composer) $composer).y()) {
            float posterWidth = LauncherUiKt.getPosterWidth();
            MutableState<Boolean> enabledState = this.enabledState;
            boolean enabled = enabledState.getValue().booleanValue();
            Composer restartable = (Composer) $composer;
            restartable.f(-1458655191);
            boolean changed = restartable.F(enabledState);
            Object remembered = restartable.g();
            // A new ToggleStateAction is made and passed to w only when F reports true for
            // enabledState or g returns Composer.Companion.a; otherwise the object from g is used
            // again.
            if (changed || remembered == Composer.Companion.a) {
                remembered = new ToggleStateAction((P.c0_2) enabledState, 1);
                restartable.w(remembered);
            }
            Function0 toggle = (Function0) remembered;
            restartable.C();
            LauncherUiKt.BrandHeader(width, this.height, layout, enabled, toggle, this.onToggle, (Composer) $composer, 512);
        } else {
            ((Composer) $composer).e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
