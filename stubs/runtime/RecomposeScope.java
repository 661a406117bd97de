// Stand-in for Jetpack Compose's RecomposeScope (androidx.compose.runtime.ScopeUpdateScope) under the renamed
// compiled-form name runtime.RecomposeScope: what endRestartGroup hands back; the caller stores the block that
// composes the group again in block (here the whole tree recomposes, so it is kept only).
package runtime;

import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.functions.Function2;

public class RecomposeScope extends RecomposeScopeImpl implements ScopeUpdateScope {
    /** The block as the compiled form stores it under this name (kept only, as block is). */
    public Function2 updateScope;

    @Override
    public void updateScope(Function2 block) {
        this.block = block;
    }
}
