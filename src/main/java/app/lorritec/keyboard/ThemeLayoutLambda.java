/*
 * Composable lambda that passes two flags, a scale and two actions to
 * LauncherUiKt.PracticeButtonRow. It uses fixed change flags from spreadBits(1).
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import composeutil.ComposerUtil;
import kotlin.jvm.functions.Function2;

public final class ThemeLayoutLambda implements Function2 {
    public final boolean flagA;
    public final boolean flagB;
    public final float scale;
    public final PracticeAction leftSlot;
    public final ActionThunk rightSlot;

    /**
     * The trailing int argument is not stored.
     */
    public ThemeLayoutLambda(boolean z, boolean z2, float f, PracticeAction onShowPressed, ActionThunk onHidePressed, int i) {
        this.flagA = z;
        this.flagB = z2;
        this.scale = f;
        this.leftSlot = onShowPressed;
        this.rightSlot = onHidePressed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        ((Integer) obj2).intValue();
        int spreadBits = ComposerUtil.spreadBits(1);
        PracticeAction deferredAction = this.leftSlot;
        ActionThunk actionThunk = this.rightSlot;
        LauncherUiKt.PracticeButtonRow(this.flagA, this.flagB, this.scale, deferredAction, actionThunk, composerHandle, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
