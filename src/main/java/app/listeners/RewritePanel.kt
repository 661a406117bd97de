package app.listeners

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.lorritec.keyboard.HapticType
import app.vietnamese.RewriteMode
import app.vietnamese.RewriteState

/**
 * The rewrite card above the keys: the modes to pick, then the proposal with Apply and Cancel,
 * then Undo. Its buttons report through onKey (haptics) and onOption (the chosen action).
 */
class RewritePanel(
    context: Context,
    @JvmField val onKey: (View, HapticType) -> Unit,
    @JvmField val onOption: (Action) -> Unit,
) : LinearLayout(context) {
    val onHaptic get() = onKey
    val onAction get() = onOption

    sealed class Action {
        data class PickMode(val mode: RewriteMode) : Action()
        object CancelAction : Action()
        object ApplyAction : Action()
        object UndoAction : Action()
    }

    private val message = TextView(context)

    init {
        orientation = VERTICAL
    }

    /** Shows the controls of the card's state; a closed card hides the panel. */
    fun show(state: RewriteState) {
        removeAllViews()
        visibility = if (state == RewriteState.Closed) GONE else VISIBLE
        addView(message)
        message.text = when (state) {
            is RewriteState.ModePicker -> "Rewrite"
            is RewriteState.Loading -> "Rewriting…"
            is RewriteState.Preview -> state.replacementText
            is RewriteState.AppliedUndo -> "Rewritten"
            is RewriteState.Refused -> "Rewrite unavailable: " + (state.detail ?: state.reason)
            RewriteState.Closed -> ""
        }
        // As ClickHandler, CopyClickListener, ActionClickListener and DispatchClickListener do for
        // kind 0 (those wait for their other kinds' classes: GIF grid, swipe debug, emoji panel).
        when (state) {
            is RewriteState.ModePicker -> for (mode in RewriteMode.entries) {
                button(LABELS[mode.ordinal], HapticType.KEY_PRESS, Action.PickMode(mode))
            }
            is RewriteState.Preview -> button("Apply", HapticType.POPOVER_COMMIT, Action.ApplyAction)
            is RewriteState.AppliedUndo -> button("Undo", HapticType.UNDO_BOOMERANG, Action.UndoAction)
            else -> {}
        }
        if (state !is RewriteState.AppliedUndo) button("Cancel", null, Action.CancelAction)
    }

    private fun button(label: String, haptic: HapticType?, action: Action) {
        addView(Button(context).apply {
            text = label
            setOnClickListener { v -> haptic?.let { onKey(v, it) }; onOption(action) }
        })
    }

    companion object {
        /** Labels of the modes in declaration order. */
        private val LABELS = listOf("Fix grammar", "Polite Vietnamese", "Natural work English", "Concise", "Vietnamese to English")
    }
}
