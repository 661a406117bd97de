package app.lorritec.keyboard;

import app.lorritec.keyboard.ml.PlaygroundTraceRecorder;

/**
 * Stores the playground session state and listener on the input session and
 * tells the trace recorder when the session starts and stops.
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
            // A switch to on starts the recorder's session, a switch to off stops it.
            if (active) {
                PlaygroundTraceRecorder.INSTANCE.onPlaygroundSessionStarted();
            } else {
                PlaygroundTraceRecorder.INSTANCE.onPlaygroundSessionStopped();
            }
        }
    }
}
