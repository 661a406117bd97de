/*
 * Tracks text typed into the editor and decides whether automatic capitalization applies at the
 * cursor. While enabled, onTextInserted counts the characters, notes sentence-ending characters
 * and posts flushTask on the handler 50 ms later. A new insertion cancels and re-posts the task,
 * so a burst of typing produces one delayed run. flushPending cancels that post and runs the task
 * at once with forceFlush set. CapsModeHelper builds a caps-mode mask from the field's
 * classification and input type, then asks the InputConnection whether the cursor needs capitals.
 */
package app.lorritec.keyboard;

import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.keyboard.fields.EffectivePrefs;
import app.lorritec.typing.InputMethod;
import app.keyboard.fields.FieldFacts;
import app.keyboard.fields.FieldType;
import listeners.InputListener;
import app.compose.layout.FieldProfileResolver;

import java.util.Set;

public final class AutoCapsTracker {
    /**
     * Baseline preferences with every flag false and InputMethod.OFF, passed to
     * FieldProfileResolver when computeCapsMask resolves a field profile.
     */
    public static final EffectivePrefs defaultInputConfig = new EffectivePrefs(false, InputMethod.OFF, false, false, false, false, false, false, false, false);
    /**
     * When false, onTextInserted returns at once, with no counting and no scheduling.
     */
    public boolean enabled;
    public final Handler handler;
    public boolean inWord;
    public final InputListener listener;
    public boolean forceFlush;
    public final RunnableTask flushTask;
    public InputConnection connection;
    public int capsModeCount;
    public int charCount;
    public boolean sawSentenceEnd;

    public AutoCapsTracker(Handler handler, InputListener listener) {
        this.handler = handler;
        this.listener = listener;
        // The same task instance is posted and removed each time, which lets removeCallbacks find
        // the copy still pending.
        this.flushTask = new RunnableTask(0, this);
    }

    public final void flushPending() {
        this.forceFlush = true;
        // Cancelling first stops a pending delayed copy from running a second time after this
        // direct run.
        this.handler.removeCallbacks(this.flushTask);
        this.flushTask.run();
    }

    public final void onTextInserted(CharSequence text) {
        if (!this.enabled) {
            return;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char charAt = text.charAt(i);
            this.charCount++;
            // Space, '.', '!', '?' and newline set sawSentenceEnd; any other character clears
            // inWord. For "Hi." charCount rises by 3, and only the '.' sets sawSentenceEnd.
            if (charAt != ' ' && charAt != '.' && charAt != '!' && charAt != '?' && charAt != '\n') {
                this.inWord = false;
            } else {
                this.sawSentenceEnd = true;
            }
        }
        // Cleared so the delayed run sees false, unlike the direct run from flushPending.
        this.forceFlush = false;
        this.handler.removeCallbacks(this.flushTask);
        this.handler.postDelayed(this.flushTask, 50L);
    }

    public static final class CapsModeHelper {
        public static int computeCapsMask(EditorInfo editorInfo, Set<String> set) {
            // A null set of custom packages is replaced by an empty set before classifying.
            FieldFacts Classify = InputFieldClassifier.INSTANCE.classify(editorInfo, false, set != null ? set : java.util.Collections.emptySet());
            if (!FieldProfileResolver.computeFieldProfile(Classify, defaultInputConfig).allowAutoCap) {
                return 0;
            }
            // Search fields capitalize words only; others capitalize words and sentences
            int i = (Classify.type == FieldType.SEARCH && Classify.requestsCapWords) ? 8192 : 24576;
            // Only bits the field itself requests survive. A non-search field whose inputType has
            // 16384 (CAP_SENTENCES) set gives 16384 & 24576 = 16384.
            return editorInfo.inputType & i;
        }

        public static boolean isCapsModeActive(InputConnection inputConnection, EditorInfo editorInfo, boolean autoCapsEnabled) {
            if (autoCapsEnabled && inputConnection != null && editorInfo != null) {
                Config config = Config.Companion.globalConfigOrNull();
                int computeCapsMask = computeCapsMask(editorInfo, config != null ? config.custom_terminal_packages : null);
                // A zero mask returns false without querying the connection.
                if (computeCapsMask == 0) {
                    return false;
                }
                try {
                    // The connection reports the caps modes in effect at the cursor, and any
                    // overlap with the requested mask counts as active.
                    if ((inputConnection.getCursorCapsMode(computeCapsMask) & computeCapsMask) != 0) {
                        return true;
                    }
                    return false;
                } catch (Exception unused) {
                    return false;
                }
            }
            return false;
        }
    }
}
