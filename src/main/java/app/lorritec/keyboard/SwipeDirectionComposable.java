/*
 * A Function2 that redraws one swipe-direction cell by passing its stored direction, modifier,
 * packed long and editor, the first argument as an i_2, and B0.d_2.D(flags | 1) to
 * ShortSwipeCustomizationKt.DirectionCell.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.SwipeDirection;
import kotlin.jvm.functions.Function2;

public final class SwipeDirectionComposable implements Function2 {
    public final SwipeDirection direction;
    public final androidx.compose.ui.e_2 modifier;
    public final long packed;
    public final MultiActionLambda2 editor;
    public final int flags;

    public SwipeDirectionComposable(SwipeDirection swipeDirection, androidx.compose.ui.e_2 modifier, long j, MultiActionLambda2 multiActionLambda2, int i) {
        this.direction = swipeDirection;
        this.modifier = modifier;
        this.packed = j;
        this.editor = multiActionLambda2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // flags | 1 always sets the lowest bit before the value goes to B0.d_2.D; for example, 6
        // becomes 7 and 7 stays 7.
        int changed = B0.d_2.D(flags | 1);
        ShortSwipeCustomizationKt.DirectionCell(direction, modifier, packed, editor, (i_2) obj, changed);
        return kotlin.Unit.INSTANCE;
    }
}
