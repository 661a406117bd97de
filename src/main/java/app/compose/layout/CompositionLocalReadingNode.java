package app.compose.layout;

/**
 * A modifier node that reads composition locals (ModifierLocalReader.readLocal), through the layout node it is
 * attached to.
 */
public interface CompositionLocalReadingNode extends DelegatableNode {
}
