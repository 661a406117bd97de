/*
 * Captures everything one prediction run needs so that the run can execute on another thread. That
 * includes the engine, keyboard, layout parameters, a position, primary and secondary languages, a
 * stroke of count points with x, y and timestamps, a start time and two result sinks. run builds a
 * PredictionTask from the input, a PredictionForwarder from the start time and tracker, and a
 * CtcFailureFallback from the start time and callback, then passes all three to
 * LanguageSelection.execute. Afterwards it closes the engine's sessions if the engine has been
 * closed and its executor shut down.
 */
package decode;

import app.lorritec.keyboard.CommitSuggestionAction;
import app.lorritec.keyboard.KeyboardData;
import app.lorritec.keyboard.PredictionCommitAction2;

import f2.KeyLayout;

public final class CtcParallelTask implements Runnable {
    public final Engine engine;
    public final KeyboardData keyboard;
    public final KeyLayout.Params executorHolder;
    public final float posX;
    public final float posY;
    public final String language;
    public final String secondaryLanguage;
    /**
     * Number of entries in xCoords, yCoords and timestamps that form the stroke. It is passed on
     * unchanged.
     */
    public final int count;
    public final float[] xCoords;
    public final float[] yCoords;
    public final long[] timestamps;
    /**
     * Given to both the success handler and the failure handler, so either one measures from the
     * same start.
     */
    public final long startTimeNanos;
    public final PredictionCommitAction2 tracker;
    public final CommitSuggestionAction callback;

    public CtcParallelTask(Engine engine, KeyboardData keyboard, KeyLayout.Params layoutParams, float posX, float posY, String language, String secondaryLanguage, int count, float[] xCoords, float[] yCoords, long[] timestamps, long startTimeNanos, PredictionCommitAction2 tracker, CommitSuggestionAction callback) {
        this.engine = engine;
        this.keyboard = keyboard;
        this.executorHolder = layoutParams;
        this.posX = posX;
        this.posY = posY;
        this.language = language;
        this.secondaryLanguage = secondaryLanguage;
        this.count = count;
        this.xCoords = xCoords;
        this.yCoords = yCoords;
        this.timestamps = timestamps;
        this.startTimeNanos = startTimeNanos;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every field is copied to a local first, so the task object is not read again during the
        // run.
        Engine engine = this.engine;
        KeyboardData keyboard = this.keyboard;
        KeyLayout.Params layoutParams = this.executorHolder;
        float posX = this.posX;
        float posY = this.posY;
        String language = this.language;
        String secondaryLanguage = this.secondaryLanguage;
        int count = this.count;
        float[] xCoords = this.xCoords;
        float[] yCoords = this.yCoords;
        long[] timestamps = this.timestamps;
        long startTimeNanos = this.startTimeNanos;
        PredictionCommitAction2 tracker = this.tracker;
        CommitSuggestionAction callback = this.callback;
        try {
            LanguageSelection.execute(new PredictionTask(engine, keyboard, layoutParams, posX, posY, language, secondaryLanguage, count, xCoords, yCoords, timestamps), new PredictionForwarder(engine, startTimeNanos, tracker), new CtcFailureFallback(engine, startTimeNanos, callback));
        } finally {
            // Runs even when execute throws. Sessions are closed only when the closed flag is set
            // and the executor also reports shutdown, so a task that finishes after shutdown still
            // releases them.
            if (engine.closed && engine.modelExecutor.executor.isShutdown()) {
                engine.closeSessions();
            }
        }
    }
}
