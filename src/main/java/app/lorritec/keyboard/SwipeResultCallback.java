/*
 * Handles a finished swipe: it casts the result to GestureTracker.Segment and passes the stored
 * recognizer to view.onSwipeRecognized, then returns Unit.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import app.wave.ui.GestureTracker;
import app.wave.ui.SerialTaskQueue;
import kotlin.jvm.functions.Function1;

public final class SwipeResultCallback implements Function1 {
    public final Keyboard2View view;
    public final InputConnection connection;
    public final long startTime;
    public final ImprovedSwipeGestureRecognizer recognizer;
    public final SerialTaskQueue gestureState;

    public SwipeResultCallback(Keyboard2View v, InputConnection ic, long t, ImprovedSwipeGestureRecognizer r, SerialTaskQueue s) {
        this.view = v;
        this.connection = ic;
        this.startTime = t;
        this.recognizer = r;
        this.gestureState = s;
    }

    @Override
    public final Object invoke(Object result) {
        SerialTaskQueue state = this.gestureState;
        // A result that is not a Segment throws ClassCastException here, before the view is
        // called; a null result passes the cast.
        GestureTracker.Segment trail = (GestureTracker.Segment) result;
        // The key view decodes the recognizer's trace and commits the word itself.
        this.view.onSwipeRecognized(this.recognizer);
        return kotlin.Unit.INSTANCE;
    }

}
