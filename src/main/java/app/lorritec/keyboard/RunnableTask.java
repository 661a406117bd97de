/*
 * Runnable carrying one of four kinds of deferred work. It can refresh shift from an
 * AutoCapsTracker, call runPostedUpdate on a DictionaryManagerActivity, call
 * EmojiGroupButtonsBar.revealHighlightedDeferred on a bar, or invoke a callback.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;
import kotlin.jvm.functions.Function0;

/**
 * Small dispatcher: taskType picks how task is cast and run. Any value above 2 treats task as a
 * no-arg kotlin.jvm.functions.Function0.
 */
public final class RunnableTask implements Runnable {
    public final int taskType;
    public final Object task;

    public RunnableTask(int taskType, Object task) {
        this.taskType = taskType;
        this.task = task;
    }

    @Override
    public final void run() {
        AutoCapsTracker tracker;
        Function0 onTap;
        Object task = this.task;
        switch (taskType) {
            case 0:
                tracker = (AutoCapsTracker) task;
                // The caps mode is re-read only after a sentence end was seen and a connection
                // exists. When the connection is null, sawSentenceEnd stays true, so a later run
                // checks again.
                if (tracker.sawSentenceEnd) {
                    InputConnection ic = tracker.connection;
                    if (ic != null) {
                        int storedCapsMode = ic.getCursorCapsMode(tracker.capsModeCount);
                        // inWord becomes true only if the tracker is enabled and the returned mode
                        // shares a bit with capsModeCount. For example, capsModeCount 4 with mode
                        // 4 gives true, and mode 0 gives false.
                        tracker.inWord = tracker.enabled && ((storedCapsMode & tracker.capsModeCount) != 0);
                        tracker.sawSentenceEnd = false;
                    }
                }
                boolean maybeNewSentence = tracker.inWord;
                boolean maybeNewSentence2 = tracker.forceFlush;
                ViewHolderState suggestionBar = tracker.listener.outer;
                // When neither inWord nor forceFlush is set, setShift is not called and the shift
                // state stays as it was.
                boolean shiftActive = suggestionBar.isShiftActive();
                ViewHolderState.ShiftHandler shiftHandler = suggestionBar.shiftHandler;
                // Active shift is kept on by inWord, otherwise turned off by forceFlush. Inactive
                // shift is turned on only by inWord; forceFlush alone still calls setShift(false, false).
                if (shiftActive) {
                    if (maybeNewSentence) {
                        shiftHandler.setShift(true, false);
                    } else if (maybeNewSentence2) {
                        shiftHandler.setShift(false, false);
                    }
                } else if (maybeNewSentence) {
                    shiftHandler.setShift(true, false);
                } else if (maybeNewSentence2) {
                    shiftHandler.setShift(false, false);
                }
                return;
            case 1:
                Object companion = DictionaryManagerActivity.Companion;
                ((DictionaryManagerActivity) task).runPostedUpdate();
                return;
            case 2:
                EmojiGroupButtonsBar emojiGroupButtonsBar = (EmojiGroupButtonsBar) task;
                EmojiGroupButtonsBar.revealHighlightedDeferred(emojiGroupButtonsBar);
                return;
            default:
                // Any taskType other than 0, 1 or 2, including a negative one, lands here, and
                // task must be a Function0 or the cast throws.
                onTap = (Function0) task;
                onTap.invoke();
                return;
        }
    }
}
