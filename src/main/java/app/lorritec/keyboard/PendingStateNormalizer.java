/*
 * Maps PENDING_OFF to OFF and returns every other toggle state unchanged, as a UnaryOperator over
 * toggle states.
 */
package app.lorritec.keyboard;

import java.util.function.UnaryOperator;

public final class PendingStateNormalizer implements UnaryOperator {
    @Override
    public final Object apply(Object state) {
        ToggleStateHolder.ToggleState toggleState = (ToggleStateHolder.ToggleState) state;
        return toggleState == ToggleStateHolder.ToggleState.PENDING_OFF ? ToggleStateHolder.ToggleState.OFF : toggleState;
    }
}
