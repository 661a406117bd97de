/*
 * Node contract that exposes one local value on top of its backing Modifier.Node.
 */
package app.compose.layout;

public interface CompositionLocalConsumerNode extends DelegatableNode {
    Object getLocalValue();
}
