// Stand-in for Jetpack Compose's ColumnScope (androidx.compose.foundation.layout.ColumnScope) under its shortened
// compiled-form name B.q_2; the real-name ColumnScopeInstance implements it, so one scope serves every name.
package B;

import androidx.compose.foundation.layout.ColumnScope;

public interface q_2 extends ColumnScope {
    /** The column's weight(1f) on [modifier], as the compiled form calls it statically: nothing measures, so the modifier as it is. */
    static androidx.compose.ui.e_2 a(androidx.compose.ui.e_2 modifier) {
        return modifier;
    }
}
