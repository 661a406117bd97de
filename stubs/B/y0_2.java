// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope) under its shortened
// compiled-form name B.y0_2; the real-name RowScopeInstance implements it, so one scope serves every name.
package B;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.ui.Modifier;

public interface y0_2 extends RowScope {
    /** modifier.weight(weight, fill) */
    default androidx.compose.ui.e_2 a(androidx.compose.ui.e_2 modifier, float weight, boolean fill) {
        return weight((Modifier) modifier, weight, fill);
    }
}
