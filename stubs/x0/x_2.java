// Stand-in for Jetpack Compose's AndroidComposeViewAccessibilityDelegateCompat_androidKt (androidx.compose.ui.platform)
// under its shortened compiled-form name x0.x_2: findById (b).
package x0;

import java.util.List;

public final class x_2 {
    private x_2() {}

    /** The scope of the node with this id, or null. */
    public static z0_2 b(int id, List<z0_2> scopes) {
        for (z0_2 scope : scopes) {
            if (scope.e == id) {
                return scope;
            }
        }
        return null;
    }
}
