/*
 * Layout and size callbacks, both empty by default, so an implementer can override either one
 * alone.
 */
package app.compose.layout;

import measure.KeyEventResult;

public interface SizeChangeListenerNode extends DelegatableNode {
    default void onLayoutChanged(KeyEventResult keyEventResult) {
    }

    default void onSizeChanged(long size) {
    }
}
