/*
 * One step of a suggestion request. It first confirms its timestamp still equals the session's
 * last request time. It then asks the prediction engine for a decision on the word. Finally it
 * posts a CommitTask to the session's main handler, carrying that decision and the captured editor
 * state. All inputs are fixed at construction, so run takes no arguments and reads only
 * lastRequestTime and mainHandler from the live session.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;
import java.util.HashMap;

public final class SuggestionTask3 implements Runnable {
    public final long timestampMs;
    public final InputSession editor;
    public final app.brain.PredictionEngine extensions;
    public final String session;
    public final ArrayList context;
    public final app.keyboard.fields.FieldFacts brain;
    public final TokenScorer scorer;
    public final app.vietnamese.BrainDeviceState language;
    public final long options;
    public final long elapsed;
    public final app.emphasis.Options result;
    public final long startMs;
    public final long queueMs;
    public final InputSession.SessionState prediction;
    public final InputConnection device;
    public final EditorInfo text;
    public final int length;
    public final Integer sizeLimit;
    public final HashMap service;

    /**
     * The values split two ways in run. checkWord gets the string, list, field facts, scorer,
     * device state, the next two longs and the emphasis options. CommitTask gets the timestamp,
     * the session, the last two longs, session state, connection, editor info, length, size limit,
     * map, and the same string again.
     */
    public SuggestionTask3(long j, InputSession inputSession, app.brain.PredictionEngine predictionEngine, String str, ArrayList arrayList, app.keyboard.fields.FieldFacts brainCallback, TokenScorer tokenScorer, app.vietnamese.BrainDeviceState deviceState, long j2, long j3, app.emphasis.Options options, long j4, long j5, InputSession.SessionState sessionState, InputConnection inputConnection, EditorInfo editorInfo, int i, Integer num, HashMap hashMap) {
        this.timestampMs = j;
        this.editor = inputSession;
        this.extensions = predictionEngine;
        this.session = str;
        this.context = arrayList;
        this.brain = brainCallback;
        this.scorer = tokenScorer;
        this.language = deviceState;
        this.options = j2;
        this.elapsed = j3;
        this.result = options;
        this.startMs = j4;
        this.queueMs = j5;
        this.prediction = sessionState;
        this.device = inputConnection;
        this.text = editorInfo;
        this.length = i;
        this.sizeLimit = num;
        this.service = hashMap;
    }

    @Override
    public final void run() {
        long j = this.timestampMs;
        InputSession inputSession = this.editor;
        // A newer request has replaced this one.
        if (j != inputSession.lastRequestTime) {
            return;
        }
        // decision stays null when checkWord throws a RuntimeException, and the CommitTask is
        // still posted with that null. Other throwables escape run, and then nothing is posted.
        app.vietnamese.Decision decision = null;
        try {
            decision = this.extensions.checkWord(this.session, this.context, this.brain, this.scorer, this.language, this.options, this.elapsed, this.result);
        } catch (RuntimeException unused) {
        }
        // The timestamp check is not repeated after checkWord, so a request made while checkWord
        // runs does not stop this post.
        inputSession.mainHandler.post(new CommitTask(j, inputSession, this.startMs, this.queueMs, this.prediction, this.device, this.text, decision, this.length, this.session, this.sizeLimit, this.service));
    }
}
