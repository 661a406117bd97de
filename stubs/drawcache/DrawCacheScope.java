// Stand-in for Jetpack Compose's CacheDrawScope (androidx.compose.ui.draw.CacheDrawScope) under the compiled form's
// name drawcache.DrawCacheScope: its density, cacheParams (the node's packed size and layout direction) and
// drawWithContent(block), which gives back the draw result (here the block itself). No draw pass runs here, so
// nothing builds one yet.
package drawcache;

import kotlin.jvm.functions.Function1;

public final class DrawCacheScope implements Q0.c_2 {
    /** BuildDrawCacheParams: what the cache is built for. */
    public interface CacheParams {
        long getSize();

        Q0.LayoutDirection getLayoutDirection();
    }

    public final CacheParams cacheParams;
    private final Q0.c_2 density;

    public DrawCacheScope(CacheParams cacheParams, Q0.c_2 density) {
        this.cacheParams = cacheParams;
        this.density = density;
    }

    @Override
    public float getDensity() {
        return density.getDensity();
    }

    @Override
    public float K() {
        return density.K();
    }

    @Override
    public long g(float dp) {
        return density.g(dp);
    }

    @Override
    public float q(long sp) {
        return density.q(sp);
    }

    /** onDrawWithContent(block) */
    public Object drawWithContent(Function1<?, ?> block) {
        return block;
    }
}
