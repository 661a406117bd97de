// Stand-in for Jetpack Compose's RecomposeScopeImpl (androidx.compose.runtime.RecomposeScopeImpl) under its
// shortened compiled-form name P.s0_2: what endRestartGroup hands back; the caller stores the recompose block in d.
package P;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class s0_2 {
    /** The block that composes the group again, given the composer and the changed flags. */
    public Function2<? super i_2, ? super Integer, ?> d;

    void attach(ScopeUpdateScope scope) {
        scope.updateScope((Composer composer, Integer changed) -> {
            Function2<? super i_2, ? super Integer, ?> block = d;
            if (block != null) {
                block.invoke((i_2) composer, changed);
            }
            return Unit.INSTANCE;
        });
    }
}
