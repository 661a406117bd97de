/*
 * Composable callback shared by two settings screens and chosen by mode: 0 shows
 * LayoutManagerScreen, and any other value shows ShortSwipeCustomizationScreen. Both receive the
 * stored action and B0.d_2.D(1) as their last argument.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class KeyboardFunction2 implements Function2 {
    public final int mode;
    public final Function0 action;

    public KeyboardFunction2(Function0 action, int i, int i2) {
        this.mode = i2;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int i2 = B0.d_2.D(1);
                LayoutManagerScreenKt.LayoutManagerScreen(this.action, composer, i2);
                return kotlin.Unit.INSTANCE;
            default:
                int i3 = B0.d_2.D(1);
                ShortSwipeCustomizationKt.ShortSwipeCustomizationScreen(this.action, composer, i3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
