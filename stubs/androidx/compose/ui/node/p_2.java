// Stand-in for Jetpack Compose ui's NodeCoordinator (androidx.compose.ui.node.NodeCoordinator) under its shortened
// compiled-form name androidx.compose.ui.node.p_2: the coordinator a layout node's callbacks are handed. The plain
// Compose stand-in measures nothing, so no coordinator is made here. s1() is invalidateLayer; D1 is
// toParentPosition, L0 the measure result, G(line) the position of an alignment line.
package androidx.compose.ui.node;

public abstract class p_2 {
    /** invalidateLayer: the stand-in draws nothing, so there is no layer to draw again. */
    public void s1() {
    }

    /** toParentPosition(position): the packed offset in the parent's coordinates. */
    public abstract long D1(long position);

    /** measureResult */
    public abstract androidx.compose.ui.layout.MeasureResult L0();

    /** get(alignmentLine): the line's position, or Integer.MIN_VALUE when it is not defined. */
    public abstract int G(measure.AlignLine line);
}
