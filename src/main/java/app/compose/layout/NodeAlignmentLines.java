/*
 * Alignment-line bookkeeping for a node backed by a coordinator: each of the three AiModelUiModel
 * hooks forwards straight to the coordinator, and the owner is handed to the superclass.
 */
package app.compose.layout;

import java.util.Map;

import measure.AlignLine;

public final class NodeAlignmentLines extends AiModelUiModel {
    @Override // app.compose.layout.AiModelUiModel
    public final long measureNode(androidx.compose.ui.node.p_2 coordinator, long offset) {
        return coordinator.D1(offset);
    }

    @Override // app.compose.layout.AiModelUiModel
    public final Map<AlignLine, Integer> getAlignmentLines(androidx.compose.ui.node.p_2 coordinator) {
        return coordinator.L0().getAlignmentLines();
    }

    @Override // app.compose.layout.AiModelUiModel
    public final int queryAlignmentLine(androidx.compose.ui.node.p_2 coordinator, AlignLine line) {
        return coordinator.G(line);
    }

    public NodeAlignmentLines(AlignmentLinesOwner owner) {
        super(owner);
    }
}
