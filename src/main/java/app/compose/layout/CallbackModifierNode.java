/*
 * Node contract that takes dispatched events, with a reset hook that does nothing by default.
 */
package app.compose.layout;

public interface CallbackModifierNode extends DelegatableNode {
    void dispatchEvent(GgufHeader ggufHeader);

    default void onReset() {
    }
}
