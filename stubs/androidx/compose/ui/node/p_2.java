// Stand-in for Jetpack Compose ui's NodeCoordinator (androidx.compose.ui.node.NodeCoordinator) under its shortened
// compiled-form name androidx.compose.ui.node.p_2: the coordinator a layout node's callbacks are handed. The plain
// Compose stand-in measures nothing, so no coordinator is made here. s1() is invalidateLayer.
package androidx.compose.ui.node;

public abstract class p_2 {
    /** invalidateLayer: the stand-in draws nothing, so there is no layer to draw again. */
    public void s1() {
    }
}
