/*
 * Composable content for the short-swipe customization screen. It remembers a DispatchLambda bound
 * to the activity and passes it, as the screen's Function0, to ShortSwipeCustomizationScreen. When
 * the flags allow and the composer agrees, the group is skipped.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import cylebex.DispatchLambda;
import runtime.ComposerHandle;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShortSwipeCustomizationContent implements Function2 {
    public final ShortSwipeCustomizationActivity activity;

    public ShortSwipeCustomizationContent(ShortSwipeCustomizationActivity shortSwipeCustomizationActivity) {
        this.activity = shortSwipeCustomizationActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        // Runs the body unless the flags masked with 11 equal 2 and the composer allows skipping.
        if ((((Number) obj2).intValue() & 11) != 2 || !composerHandle.canSkip()) {
            composerHandle.startGroup(1571296867);
            boolean changed = composerHandle.changed(this.activity);
            Object valueRememberedValue = composerHandle.rememberedValue();
            // The callback is rebuilt only when the activity instance changes or nothing has been
            // remembered yet, so the screen receives the same object across recompositions.
            if (changed || valueRememberedValue == ComposerHandle.Companion.EMPTY) {
                valueRememberedValue = new DispatchLambda(11, this.activity);
                composerHandle.updateRememberedValue(valueRememberedValue);
            }
            composerHandle.endGroup();
            ShortSwipeCustomizationKt.ShortSwipeCustomizationScreen((Function0) valueRememberedValue, composerHandle, 0);
        } else {
            composerHandle.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
