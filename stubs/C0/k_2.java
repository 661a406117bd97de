// Stand-in for Jetpack Compose's SemanticsActions (androidx.compose.ui.semantics.SemanticsActions) under its shortened
// compiled-form name C0.k_2: the action keys the accessibility delegate reads (h SetText, u CustomActions).
package C0;

import java.util.List;

public final class k_2 {
    private k_2() {}

    public static final B_2<a_2<Object>> h = new B_2<>("SetText");
    public static final B_2<List<androidx.compose.ui.semantics.CustomAccessibilityAction>> u = new B_2<>("CustomActions");
}
