/*
 * One two-argument function that stands for either of two lambdas. One draws a subkey slot's text
 * with a composer. The other looks up an overlay frame of a backdrop drawable from two integers.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.theme.BackdropDrawable;
import kotlin.jvm.functions.Function2;

public final class DispatchingLambda2 implements Function2 {
    public final int textStyle;
    public final Object title;
    public final int subtitlePadding;

    /**
     * Note the argument order: the first int becomes subtitlePadding and the second becomes the
     * selector textStyle.
     */
    public DispatchingLambda2(int i, int i2, Object obj) {
        this.textStyle = i2;
        this.title = obj;
        this.subtitlePadding = i;
    }

    @Override
    public final Object invoke(Object containerNode, Object obj) {
        int i = this.textStyle;
        int i2 = this.subtitlePadding;
        Object obj2 = this.title;
        // The selector picks which of the two wrapped lambdas this instance stands for.
        switch (i) {
            case 0:
                i_2 composer = (i_2) containerNode;
                ((Integer) obj).intValue();
                // Here subtitlePadding acts as the changed flags. Bit 0 is set before B0.d_2.D, so
                // 4 becomes 5.
                ShortSwipeCustomizationKt.SubkeySlotText((SubkeySlot) obj2, composer, B0.d_2.D(i2 | 1));
                return kotlin.Unit.INSTANCE;
            default:
                // In this branch both arguments are Integers rather than a composer, and
                // overlayFrameOf's result is returned instead of Unit.
                return BackdropDrawable.overlayFrameOf((BackdropDrawable) obj2, i2, ((Integer) containerNode).intValue(), ((Integer) obj).intValue());
        }
    }
}
