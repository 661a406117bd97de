package app.compose.layout;

/**
 * The owner of a node's alignment lines (its measure pass): the one whose lines an {@link AiModelUiModel} answers.
 */
public interface AlignmentLinesOwner {
}
