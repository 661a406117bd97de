/*
 * Base contract that gives access to the backing Modifier.Node; ModifierLocalReader and
 * NodeInvalidator check its q flag.
 */
package app.compose.layout;

public interface DelegatableNode {
    androidx.compose.ui.Modifier.Node getNode();
}
