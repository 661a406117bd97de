/*
 * Restart lambda for the MascotHero composable. When Compose calls it with a composer, it redraws
 * MascotHero with the captured size, resource cache, enabled flag and click callback.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2 {
    public final float size;
    public final ResourceCache cache;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    public ComposableLambda(float size, ResourceCache resourceCache, boolean z, Function0 function0, int changed) {
        this.size = size;
        this.cache = resourceCache;
        this.enabled = z;
        this.onClick = function0;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored change bits are ORed with 1 before updateChangedFlags, so the replayed call
        // keeps the caller's flags plus bit 0.
        LauncherUiKt.MascotHero(this.size, this.cache, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
