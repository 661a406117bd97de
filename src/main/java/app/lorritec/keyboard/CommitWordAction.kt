package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import kotlin.jvm.internal.Ref

/**
 * Commits a word picked for a swipe (SwipeCommitHandler): the word goes into the field through
 * the session's pick, and [committed] then holds it; it stays null when nothing was committed (no
 * field).
 */
class CommitWordAction(
    private val committed: Ref.ObjectRef<String?>,
    private val session: InputSession,
    private val word: String,
    private val connection: InputConnection?,
    private val editorInfo: EditorInfo?,
    private val resources: Resources,
    private val learn: Boolean,
    private val replacing: String?,
    private val alternatives: List<String>,
) : () -> Unit {
    override fun invoke() {
        if (connection == null) return
        if (session.pick(word)) committed.element = word
    }
}
