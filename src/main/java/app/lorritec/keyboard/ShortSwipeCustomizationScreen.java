/*
 * Receives a P.i_2 object and an int flag. When the flag test passes and y() on the object returns
 * true, it only calls e() on it. Otherwise it wraps the manager and the three states in a
 * SettingsActionLambda with 5 as its last argument, and passes that and a shared
 * ComposableSingletons2 lambda to N.k0_2.d.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager;
import app.lorritec.settings.SettingsActionLambda;
import kotlin.jvm.functions.Function2;

public final class ShortSwipeCustomizationScreen implements Function2 {
    public final P.c0_2<String> titleState;
    public final n4.f_2 customizationState;
    public final P.c0_2<Boolean> enabledState;
    public final ShortSwipeCustomizationManager manager;

    public ShortSwipeCustomizationScreen(
        n4.f_2 customizationState,
        P.c0_2 enabledState,
        ShortSwipeCustomizationManager manager,
        P.c0_2 titleState
    ) {
        this.customizationState = customizationState;
        this.enabledState = enabledState;
        this.manager = manager;
        this.titleState = titleState;
    }

    @Override
    public final Object invoke(Object moduleRef, Object keyObj) {
        P.i_2 composer = (P.i_2) moduleRef;
        // Only bits 0, 1 and 3 of the flag are tested, and they must equal 2. A flag of 2 or 6
        // passes, and 3 or 10 does not.
        if ((((Number) keyObj).intValue() & 11) == 2 && composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        } else {
            ShortSwipeCustomizationManager manager = this.manager;
            P.c0_2<String> titleState = this.titleState;
            n4.f_2 customizationState = this.customizationState;
            P.c0_2<Boolean> enabledState = this.enabledState;
            N.k0_2.d(new SettingsActionLambda(customizationState, enabledState, manager, titleState, 5), null, false, null, null, null, null, ComposableSingletons2.enterMouseMoveActionLambda, composer, 805306368, 510);
            return kotlin.Unit.INSTANCE;
        }
    }
}
