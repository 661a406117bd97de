/*
 * Content lambda that, when invoked with a composer and a change mask, builds a
 * SettingsRowContent2 from the stored tab width, tab height, ResourceCache, Boolean state holder
 * and ActionThunk. It wraps that content with X.c_2.b and hands it to
 * LauncherUiKt.AnimatedContentGate along with the isLookback and isExpanded flags.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class AnimatedContentGateLambda implements Function2 {
    public final boolean isLookback;
    public final boolean isExpanded;
    public final float tabWidth;
    public final float tabHeight;
    public final ResourceCache view;
    public final P.c0_2<Boolean> tab;
    public final ActionThunk resources;

    public AnimatedContentGateLambda(boolean isLookback, boolean isExpanded, float tabWidth, float tabHeight, ResourceCache view, P.c0_2 tab, ActionThunk resources) {
        this.isLookback = isLookback;
        this.isExpanded = isExpanded;
        this.tabWidth = tabWidth;
        this.tabHeight = tabHeight;
        this.view = view;
        this.tab = tab;
        this.resources = resources;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        // The body is skipped in favour of ctx.e() only when the bits of $changed under mask 0xb
        // equal 2 and ctx.y() returns true. Any other mask, or a false ctx.y(), rebuilds the
        // content.
        if (($changed & 0xb) != 2 || !ctx.y()) {
            ActionThunk act = this.resources;
            float dimensionResource = this.tabWidth;
            float dimensionResource2 = this.tabHeight;
            ResourceCache store = this.view;
            P.c0_2<Boolean> provider = this.tab;
            // A new SettingsRowContent2 is created each time this branch runs, from the field
            // values as they are at that moment. The fixed int goes to X.c_2.b beside ctx.
            X.a_2 lambda = X.c_2.b(ctx, 1969597928, new SettingsRowContent2(dimensionResource, dimensionResource2, store, provider, act));
            LauncherUiKt.AnimatedContentGate(this.isLookback, this.isExpanded, lambda, ctx, 384);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
