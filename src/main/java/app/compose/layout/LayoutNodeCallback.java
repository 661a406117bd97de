/*
 * Node contract that is called with a coordinator when a measurement result arrives.
 */
package app.compose.layout;

public interface LayoutNodeCallback extends DelegatableNode {
    void onMeasurementResult(androidx.compose.ui.node.p_2 coordinator);
}
