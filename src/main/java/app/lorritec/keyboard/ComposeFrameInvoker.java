/*
 * Holds the arguments of one LauncherUiKt.StepIndicator call, so that call can be run later as a
 * two-argument function of a composer and an integer.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class ComposeFrameInvoker implements Function2 {
    public final int actionMenu;
    public final Integer keys;
    public final String assetPath;
    public final androidx.compose.ui.e_2 asset;
    public final int changedFlags;
    public final int localized;

    public ComposeFrameInvoker(int i, Integer num, String str, androidx.compose.ui.e_2 modifier, int i2, int i3) {
        this.actionMenu = i;
        this.keys = num;
        this.assetPath = str;
        this.asset = modifier;
        this.changedFlags = i2;
        this.localized = i3;
    }

    @Override
    public final Object invoke(Object containerNode, Object obj) {
        // The second argument is cast to Integer and unboxed, but its value is never used. A
        // non-Integer would throw ClassCastException.
        i_2 composer = (i_2) containerNode;
        ((Integer) obj).intValue();
        // Bit 0 is set on the stored flags before they go through B0.d_2.D, so stored flags 6 are
        // passed as 7. The localized value goes through unchanged.
        int spreadBits = B0.d_2.D(this.changedFlags | 1);
        LauncherUiKt.StepIndicator(this.actionMenu, this.keys, this.assetPath, this.asset, composer, spreadBits, this.localized);
        return kotlin.Unit.INSTANCE;
    }
}
