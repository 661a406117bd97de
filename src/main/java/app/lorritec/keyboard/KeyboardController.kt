package app.lorritec.keyboard

import android.os.SystemClock
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import app.lorritec.keyboard.ml.CaptureSessionGuard
import learning.CommitTracker

/**
 * Carries a word replacement (a picked candidate in place of the typed word) from its request to the
 * field: the request waits as [pendingCommit] until ActionDispatcher2 (kind 8) finds the text around the
 * cursor still as [replacementTracker] captured it, replaces the word through the connection and does
 * the learning bookkeeping. A deferred pair of updates waits the same way in [deferredUpdate] (kind 9).
 */
class KeyboardController(
    @JvmField var config: Config,
    @JvmField val predictionEngine: PredictionEngine,
) {
    /** A replacement waiting to be made: the connection and field it was asked for and the words involved. */
    class PendingCommit(
        @JvmField val connection: InputConnection,
        @JvmField val editorInfo: EditorInfo?,
        @JvmField val snapshot: Snapshot,
        @JvmField val typedText: String?,
        @JvmField val shownWord: String?,
        @JvmField val pickedWord: String?,
        @JvmField val correctedFrom: String?,
        @JvmField val finalText: String?,
        @JvmField val userInitiated: Boolean,
    )

    /** Two values applied together later, unless a newer update replaces them first. */
    class DeferredUpdate(@JvmField val primary: Any?, @JvmField val secondary: Any?)

    /**
     * The text around the word when the replacement was offered: the word ends at [cursor] and starts
     * at [wordStart], with [textBefore] before it and [textAfter] after the cursor.
     */
    class Snapshot(
        @JvmField val wordStart: Int,
        @JvmField val cursor: Int,
        @JvmField val originalWord: String,
        @JvmField val replacement: String,
        @JvmField val textBefore: String,
        @JvmField val textAfter: String,
        @JvmField val selection: Selection,
        @JvmField val generation: Long,
        @JvmField val capturedAt: Long,
    )

    /** The field's selection as the controller last saw it. */
    class Selection(@JvmField val start: Int, @JvmField val end: Int)

    /** Keeps the snapshot captured for the offered replacement ([a]). */
    class ReplacementTracker(@JvmField var a: Snapshot?) {
        /**
         * The kept snapshot while the selection and the input generation are those it was taken at;
         * else a fresh, empty one (so a replacement asked for earlier is abandoned).
         */
        fun h(selection: Selection, generation: Long, now: Long): Snapshot {
            val kept = a
            if (kept != null && kept.generation == generation &&
                kept.selection.start == selection.start && kept.selection.end == selection.end
            ) {
                return kept
            }
            return Snapshot(selection.start, selection.end, "", "", "", "", selection, generation, now)
        }
    }

    /** Which connection and field the keyboard is bound to. */
    class EditorTracker {
        @JvmField var connection: InputConnection? = null
        @JvmField var editorInfo: EditorInfo? = null

        /** True when [connection] and [info] are still the bound ones (same field and package). */
        fun matchesEditor(connection: InputConnection, info: EditorInfo): Boolean {
            val bound = editorInfo ?: return this.connection == null || this.connection === connection
            return (this.connection == null || this.connection === connection) &&
                bound.fieldId == info.fieldId && bound.packageName == info.packageName
        }
    }

    /**
     * The field's rules for learning: whether its words may be learned, [appKey] (the capture guard's
     * first flag: the field is a password field) and whether it is private.
     */
    class PrivacyPolicy(@JvmField val learningAllowed: Boolean, @JvmField val appKey: Boolean, @JvmField val isPrivate: Boolean)

    /** What the focused field allows. */
    class FieldInfo(@JvmField val personalizationAllowed: Boolean)

    /** The text read around the cursor. */
    class SurroundingText(
        @JvmField val textBefore: String?,
        @JvmField val textAfter: String?,
        @JvmField val selectionStart: Int?,
        @JvmField val isValid: Boolean,
        @JvmField val hasSelection: Boolean,
    )

    /** The words committed in this field, latest last, and where the last one came from. */
    class WordHistory {
        @JvmField val words: MutableList<String> = ArrayList()
        @JvmField var source: PredictionSource = PredictionSource.UNKNOWN
        @JvmField var lastSwiped = false

        fun add(word: String, source: PredictionSource, swiped: Boolean) {
            words.add(word)
            this.source = source
            lastSwiped = swiped
        }
    }

    /** A commit kept for dynamic personalization. */
    class CommitRecord(
        @JvmField val word: String,
        @JvmField val previous: String?,
        @JvmField val inDictionary: Boolean,
        @JvmField val sentenceStart: Boolean,
        @JvmField val token: CaptureSessionGuard.CaptureToken?,
    )

    /** The predictions behind the keyboard: its word predictor and the capture guard of learning. */
    class PredictionEngine(@JvmField val coordinator: PredictionCoordinator) {
        val wordPredictor: WordPredictor? get() = coordinator.getWordPredictor()
        val captureSessionGuard: CaptureSessionGuard? get() = coordinator.captureSessionGuard
        @JvmField val records: MutableList<CommitRecord> = ArrayList()

        /** Keeps the commit for personalization when the app allows it; null when nothing was kept. */
        fun recordDynamicPersonalizationCommit(
            word: String, previous: String?, inDictionary: Boolean, sentenceStart: Boolean,
            explicit: Boolean, passwordField: Boolean, appAllowed: Boolean, learningEnabled: Boolean,
            token: CaptureSessionGuard.CaptureToken?,
        ): CommitRecord? {
            if (!explicit || passwordField || !appAllowed || !learningEnabled) return null
            val record = CommitRecord(word, previous, inDictionary, sentenceStart, token)
            records.add(record)
            return record
        }
    }

    @JvmField var pendingCommit: PendingCommit? = null
    @JvmField var replacementTracker: ReplacementTracker? = null
    @JvmField var destroyed = false
    @JvmField var busy = false
    @JvmField var currentConnection: InputConnection? = null
    @JvmField val editorTracker = EditorTracker()
    @JvmField var selectionState = Selection(0, 0)
    @JvmField var inputGeneration = 0L
    @JvmField var fieldInfo: FieldInfo? = null
    @JvmField var incognito = false
    @JvmField val wordHistory = WordHistory()
    @JvmField val commitTracker = CommitTracker()
    @JvmField var previousCommittedWord: String? = null
    @JvmField var lastCommittedWord: String? = null
    @JvmField var previousCommitRecord: CommitRecord? = null
    @JvmField var lastCommitRecord: CommitRecord? = null
    @JvmField var lastCommitContext: Pair<String, List<String>>? = null
    @JvmField var pendingReplacement: Any? = null
    @JvmField var deferredUpdate: DeferredUpdate? = null
    @JvmField var composingWord: String? = null
    @JvmField val rememberedWords: MutableSet<String> = LinkedHashSet()
    @JvmField val committedWords: MutableList<String> = ArrayList()
    @JvmField val corrections: MutableList<Pair<String, String>> = ArrayList()
    /** Told when the suggestions should be computed again. */
    @JvmField var onRefreshSuggestions: (() -> Unit)? = null
    /** Told of a deferred update that is still the latest one. */
    @JvmField var onDeferredUpdate: ((Any?, Any?) -> Unit)? = null

    /** A batch edit is under way: a replacement waits for it to end. */
    fun isBusy(): Boolean = busy

    /** The pending commit is settled; [textChanged] tells whether the field moved on meanwhile. */
    fun finishPendingCommit(textChanged: Boolean) {
        pendingCommit = null
        if (textChanged) replacementTracker?.a = null
    }

    /** Puts [replacement] in place of the [length] characters that end at [cursor]. */
    fun commitReplacement(connection: InputConnection, cursor: Int, length: Int, replacement: String, composing: Boolean, onDone: (() -> Unit)?) =
        replaceBefore(connection, cursor, length, replacement, composing, onDone)

    /** Takes the cursor the field reports ([current], else [target]) as the controller's selection. */
    fun restoreSelection(connection: InputConnection, current: Int?, target: Int, onDone: (() -> Unit)?) {
        val position = current ?: target
        if (current == null) connection.setSelection(target, target)
        selectionState = Selection(position, position)
        onDone?.invoke()
    }

    fun clearComposingState() {
        composingWord = null
    }

    /**
     * Learning is off in password fields and where the field asks for no personalized learning;
     * the app's package is the key learned words are kept under.
     */
    fun privacyPolicy(info: EditorInfo?, forSwipe: Boolean): PrivacyPolicy {
        val variation = (info?.inputType ?: 0) and InputType.TYPE_MASK_VARIATION
        val password = (info?.inputType ?: 0) and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT &&
            (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        val noLearning = (info?.imeOptions ?: 0) and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING != 0
        val isPrivate = password || noLearning || incognito
        return PrivacyPolicy(!isPrivate, password, isPrivate)
    }

    fun canRecordInput(): Boolean = !incognito && !destroyed

    fun refreshSuggestions() {
        onRefreshSuggestions?.invoke()
    }

    fun rememberWord(word: String, swiped: Boolean) {
        rememberedWords.add(word)
    }

    fun markCommitted(word: String) {
        committedWords.add(word)
    }

    fun recordCorrection(from: String, to: String, info: EditorInfo?) {
        if (!privacyPolicy(info, false).learningAllowed) return
        corrections.add(Pair(from, to))
    }

    fun isInDictionary(word: String): Boolean = predictionEngine.wordPredictor?.isInDictionary(word) ?: false

    fun noteCommittedText(text: String, info: EditorInfo?, evidence: CommitTracker.Evidence) {
        commitTracker.note(text, info?.packageName, evidence)
    }

    /** The final text is the field's now: it is the last commit and nothing is composing. */
    fun commitWord(text: String, connection: InputConnection, info: EditorInfo?) {
        composingWord = null
        currentConnection = connection
        markCommitted(text)
    }

    /** Applies a deferred update's two values. */
    fun applyDeferredUpdate(primary: Any?, secondary: Any?) {
        deferredUpdate = null
        onDeferredUpdate?.invoke(primary, secondary)
    }

    companion object {
        /** The one batch edit of both: [replacement] (composing with [composing]) in place of the [length] chars before [cursor]. */
        @JvmStatic
        fun replaceBefore(connection: InputConnection, cursor: Int, length: Int, replacement: String, composing: Boolean, onDone: (() -> Unit)?) {
            connection.beginBatchEdit()
            connection.setComposingRegion(cursor - length, cursor)
            if (composing) connection.setComposingText(replacement, 1) else connection.commitText(replacement, 1)
            connection.endBatchEdit()
            onDone?.invoke()
        }

        @JvmStatic
        fun now(): Long = SystemClock.uptimeMillis()

        /**
         * Reads up to [before] characters before the cursor and [after] after it, with the cursor's
         * position; invalid when the field gives no text.
         */
        @JvmStatic
        fun readSurroundingText(connection: InputConnection, before: Int, after: Int): SurroundingText {
            val textBefore = connection.getTextBeforeCursor(before, 0)?.toString()
            val textAfter = connection.getTextAfterCursor(after, 0)?.toString()
            val extracted = connection.getExtractedText(ExtractedTextRequest(), 0)
            val selectionStart = extracted?.let { it.startOffset + it.selectionStart }
            val hasSelection = extracted != null && extracted.selectionStart != extracted.selectionEnd
            return SurroundingText(textBefore, textAfter, selectionStart, textBefore != null && textAfter != null, hasSelection)
        }
    }
}
