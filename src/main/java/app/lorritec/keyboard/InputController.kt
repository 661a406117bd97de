package app.lorritec.keyboard

import android.content.ClipDescription
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import app.policy.PolicyToken
import app.policy.Session
import java.lang.ref.WeakReference

/**
 * The service's input side: the field the keyboard is bound to (its session, selection and edit
 * generation) and the reads of the text around the cursor that the commit, paste and correction
 * steps share. A step planned earlier goes ahead only while [currentToken] still equals the token
 * it was planned under and the session is bound to the same connection.
 */
class InputController(@JvmField val service: LorriTecService) {
    @JvmField val context: Context = service
    @JvmField val settings: Config = service.config
    @JvmField val preferences: Config = settings

    /** The field bound now; a new one with each field the keyboard starts on. */
    @JvmField var session = Session(null, null)

    /** Counts the changes of text or selection in the field, so that a planned edit sees it is stale. */
    private var editGeneration = 0L

    @JvmField var currentEditorStart = -1L
    @JvmField var currentEditorEnd = -1L

    /** The contraction table of the words the strip knows, and whether words are looked up as touch typed. */
    @JvmField var contractionManager: ContractionManager? = null
    @JvmField var dictionaryLookupFlag = true

    /** A step waiting for its turn, planned under [token]. */
    class PendingRequest(@JvmField val token: PolicyToken)

    init {
        instanceRef = WeakReference(this)
    }

    fun currentToken(): PolicyToken = PolicyToken(session, editGeneration)

    /** The keyboard starts on a field: a new session. */
    fun startInput(connection: InputConnection?, info: EditorInfo?) {
        session = Session(connection, info)
        editGeneration++
        currentEditorStart = info?.initialSelStart?.toLong() ?: -1L
        currentEditorEnd = info?.initialSelEnd?.toLong() ?: -1L
    }

    /** The field's text or selection changed. */
    fun onSelectionChanged(start: Int, end: Int) {
        currentEditorStart = start.toLong()
        currentEditorEnd = end.toLong()
        editGeneration++
    }

    /** No learning: the manual switch is on, or the field is a password, PIN or no-learning field. */
    val isIncognito: Boolean get() = service.isEffectivelySessionIncognito()

    /** Words that a contraction stands for count as known (dont for don't); the engine's own words the caller asks itself. */
    object Contractions {
        @JvmStatic
        fun isKnown(word: String, contractions: ContractionManager?, engine: PredictionEngine?): Boolean =
            contractions != null && (contractions.getNonPairedMapping(word) != null || contractions.getPairedContractions(word) != null)
    }

    companion object {
        /** The controller of the running service. */
        @JvmField var instanceRef: WeakReference<InputController>? = null

        @JvmStatic fun nowMillis(): Long = System.currentTimeMillis()

        @JvmStatic fun getTextBefore(connection: InputConnection?, n: Int): String? =
            connection?.getTextBeforeCursor(n, 0)?.toString()

        @JvmStatic fun getTextAfter(connection: InputConnection?, n: Int): String? =
            connection?.getTextAfterCursor(n, 0)?.toString()

        /** Where the selection ends in the field's text, or null when the field does not tell. */
        @JvmStatic fun getSelectionEnd(connection: InputConnection?): Int? =
            connection?.getExtractedText(ExtractedTextRequest(), 0)?.let { it.startOffset + it.selectionEnd }

        /** Whether there is no text on either side of the cursor. */
        @JvmStatic fun isInputEmpty(connection: InputConnection?): Boolean =
            getTextBefore(connection, 1).isNullOrEmpty() && getTextAfter(connection, 1).isNullOrEmpty()

        /** When the clip was copied, or null for no clip or a time not yet come. */
        @JvmStatic fun clipTimestamp(description: ClipDescription?, now: Long): Long? =
            description?.timestamp?.takeIf { it in 1..now }
    }
}
