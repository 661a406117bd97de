package app.lorritec.keyboard;

import java.util.function.UnaryOperator;

public final class OffStateTransition implements UnaryOperator {
    public final boolean turnOn;
    public final boolean delayOff;

    public OffStateTransition(boolean turnOn, boolean delayOff) {
        this.turnOn = turnOn;
        this.delayOff = delayOff;
    }

    /**
     * turnOn wins over delayOff. A toggle that is already OFF, or a null state, goes straight to
     * OFF even when a delay is asked for.
     */
    @Override
    public final Object apply(Object obj) {
        FeatureToggle.ToggleState toggleState = (FeatureToggle.ToggleState) obj;
        if (this.turnOn) {
            return FeatureToggle.ToggleState.ON;
        }
        FeatureToggle.ToggleState toggleState2 = FeatureToggle.ToggleState.ON;
        // A toggle that is on (or already going off) waits before switching off when a delay is asked for.
        if ((toggleState == toggleState2 || toggleState == FeatureToggle.ToggleState.PENDING_OFF) && this.delayOff) {
            return FeatureToggle.ToggleState.PENDING_OFF;
        }
        return FeatureToggle.ToggleState.OFF;
    }
}
