// Stand-in for Jetpack Compose's ColumnScope (androidx.compose.foundation.layout.ColumnScope) under its shortened
// compiled-form name B.q_2; the real-name ColumnScopeInstance implements it, so one scope serves every name.
package B;

import androidx.compose.foundation.layout.ColumnScope;

public interface q_2 extends ColumnScope, foundation.LayoutScope {
}
