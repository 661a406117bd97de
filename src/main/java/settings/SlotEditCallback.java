/*
 * Serves two roles chosen by the constructor. The three-state constructor sets index 1 and builds
 * a slot edit handler. The FlickMode constructor sets index 0 and builds a content lambda that
 * draws FlickModeComposables.FlickModeSection from the two modes and the captured content. Fields
 * first, second and third are untyped, so each branch casts them back to what its constructor
 * stored.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.lorritec.keyboard.ShortSwipeCustomizationKt;
import app.lorritec.keyboard.customization.SlotEditTarget;
import app.lorritec.keyboard.customization.SwipeDirection;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SlotEditCallback implements Function2 {
    public final int index;
    public final Object first;
    public final Object second;
    public final Object third;

    public SlotEditCallback(MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.index = 1;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) o1;
                ((Integer) o2).getClass();
                int changedFlags = B0.d_2.D(391);
                FlickModeComposables.FlickModeSection((FlickMode) first, (FlickMode) second, (X.a_2) third, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // Index 1 receives a (SwipeDirection, SlotEditTarget) pair rather than a composer
                // and flags.
                SwipeDirection swipeDirection = (SwipeDirection) o1;
                SlotEditTarget slotEditTarget = (SlotEditTarget) o2;
                float minCellHeight = ShortSwipeCustomizationKt.minCellHeight;
                ((MutableState) first).setValue(swipeDirection);
                ((MutableState) second).setValue(slotEditTarget);
                ((MutableState) third).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }

    public SlotEditCallback(FlickMode flickMode, FlickMode flickMode2, X.a_2 content, int flags) {
        this.index = 0;
        this.first = flickMode;
        this.second = flickMode2;
        this.third = content;
    }
}
