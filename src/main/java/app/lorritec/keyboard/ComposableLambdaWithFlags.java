/*
 * Restart lambda for TryItCard. It keeps every argument of the original call, including the
 * modifier, title, subtitle and the enabled and selected flags, and replays them with the composer
 * it receives.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWithFlags implements Function2 {
    public final StateHolder holder;
    public final Function0 onClick;
    public final androidx.compose.ui.e_2 modifier;
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final boolean selected;
    /**
     * Change bits of the original call, ORed with 1 on replay.
     */
    public final int changed;
    /**
     * Default-argument mask of the original call, so parameters the caller left at their defaults
     * stay defaulted on replay.
     */
    public final int defaults;

    public ComposableLambdaWithFlags(StateHolder stateHolder, Function0 function0, androidx.compose.ui.e_2 modifier, boolean z, String str, String str2, boolean z2, int changed, int defaults) {
        this.holder = stateHolder;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.title = str;
        this.subtitle = str2;
        this.selected = z2;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Unlike changed, defaults is passed as is, without going through updateChangedFlags.
        LauncherUiKt.TryItCard(this.holder, this.onClick, this.modifier, this.enabled, this.title, this.subtitle, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
