// Stand-in for Jetpack Compose ui's DepthSortedSet lazy initializer (androidx.compose.ui.node.DepthSortedSet's
// mapOfOriginalDepth) under its shortened compiled-form name w0.k_2: e makes the node-to-depth map.
package w0;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0<Object> {
    public static final k_2 e = new k_2();

    @Override
    public Object invoke() {
        return new LinkedHashMap<>();
    }
}
