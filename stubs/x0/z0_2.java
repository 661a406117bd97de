// Stand-in for Jetpack Compose's ScrollObservationScope (androidx.compose.ui.platform) under its shortened
// compiled-form name x0.z0_2: one node's scroll ranges (i horizontal, j vertical) among all scopes (f).
package x0;

import java.util.List;

public final class z0_2 {
    public final int e;
    public final List<z0_2> f;
    public Object i;
    public Object j;

    public z0_2(int semanticsNodeId, List<z0_2> allScopes) {
        this.e = semanticsNodeId;
        this.f = allScopes;
    }
}
