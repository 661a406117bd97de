/*
 * Mutable capture status: the current VoiceState, a deque of pending float chunks, and paused and
 * draining flags; reset clears the chunks and flags but leaves the state as it is.
 */
package voice;

import kotlin.collections.ArrayDeque;

public final class CaptureState {
    public VoiceState state = VoiceState.IDLE;

    public final ArrayDeque<float[]> pending = new ArrayDeque<>();

    public boolean paused;

    public boolean draining;

    public final boolean active() {
        return this.state != VoiceState.IDLE;
    }

    public final void reset() {
        this.pending.clear();
        this.paused = false;
        this.draining = false;
    }
}
