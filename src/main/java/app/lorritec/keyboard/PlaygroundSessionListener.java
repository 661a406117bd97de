package app.lorritec.keyboard;

import app.lorritec.keyboard.ml.PlaygroundTraceRecorder;

/**
 * Stores the playground session state and listener on the input session and
 * tells the trace recorder when the session stops.
 */
public final class PlaygroundSessionListener implements DebugLogBroadcaster.DebugLogListener {
    public final InputSession session;
    public final InputSession.SessionListener wrappedListener;

    /**
     * Keeps the input session and the listener that is handed to it whenever the debug switch
     * changes.
     */
    public PlaygroundSessionListener(InputSession inputSession, InputSession.SessionListener sessionListener) {
        this.session = inputSession;
        this.wrappedListener = sessionListener;
    }

    @Override
    public final void onChanged(boolean active) {
        InputSession inputSession = this.session;
        // With a null session this does nothing at all, and the recorder is not told about a stop.
        if (inputSession != null) {
            inputSession.playgroundActive = active;
            inputSession.playgroundListener = this.wrappedListener;
            // Only a switch to off notifies the recorder; turning on just stores the state.
            if (!active) {
                PlaygroundTraceRecorder.INSTANCE.onPlaygroundSessionStopped();
            }
        }
    }
}
