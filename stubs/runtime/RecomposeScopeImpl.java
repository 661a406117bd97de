// Stand-in for Jetpack Compose's RecomposeScopeImpl (androidx.compose.runtime.RecomposeScopeImpl) under the renamed
// compiled-form name runtime.RecomposeScopeImpl: the scope that endRestartGroup hands back, whose block the caller
// sets to what composes the group again. runtime.RecomposeScope extends it, so the composer's scope serves both names.
package runtime;

import kotlin.jvm.functions.Function2;

public class RecomposeScopeImpl {
    public Function2 block;
}
