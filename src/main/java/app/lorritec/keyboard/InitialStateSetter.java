/*
 * Function0 that seeds state with source.greet. It writes only when enabled is true, state is
 * still null and the greeting has not been dismissed for the context, so a value already present
 * is never overwritten by this call.
 */
package app.lorritec.keyboard;

import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class InitialStateSetter implements Function0 {

    public final boolean enabled;
    public final Context context;
    public final LorriTecSpriteSheet source;
    public final P.c0_2 state;

    public InitialStateSetter(
            boolean enabled, Context context,
            LorriTecSpriteSheet source,
            P.c0_2 state) {
        this.enabled = enabled;
        this.context = context;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        if (this.enabled &&
                this.state.getValue() == null &&
                !LauncherUiKt.isGreetingDismissed(
                        this.context)) {
            this.state.setValue(
                    this.source.greet);
        }
        return kotlin.Unit.INSTANCE;
    }
}
