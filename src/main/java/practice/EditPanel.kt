package practice

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import app.lorritec.keyboard.CursorDirection
import app.lorritec.keyboard.KeyValue

/**
 * The edit panel shown in place of the keys: select all, copy, cut, paste, undo, the cursor
 * moves (extending the selection while "Select" is on), delete, and back to the keys. Each button
 * hands its action to [onAction].
 */
class EditPanel(context: Context, private val onAction: (AiModelUiModel) -> Unit) : LinearLayout(context) {

    /** What a button of the panel asks for. */
    sealed class AiModelUiModel {
        /** Back to the keys. */
        object ToggleEditPanel : AiModelUiModel()
        /** Delete the character before the cursor. */
        object ShowPanel : AiModelUiModel()
        object SelectAll : AiModelUiModel()
        object Copy : AiModelUiModel()
        /** Collapse the selection left by a copy. */
        object Reset : AiModelUiModel()
        object Cut : AiModelUiModel()
        object Paste : AiModelUiModel()
        object Undo : AiModelUiModel()
        data class Move(val direction: CursorDirection, val extend: Boolean) : AiModelUiModel()
    }

    /** A key of the keyboard pressed from the panel. */
    class KeyPress(@JvmField val key: KeyValue) : AiModelUiModel()

    private var extend = false

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.rgb(0x1c, 0x1c, 0x1e))
        row(
            "Select all" to { AiModelUiModel.SelectAll },
            "Copy" to { AiModelUiModel.Copy },
            "Cut" to { AiModelUiModel.Cut },
            "Paste" to { AiModelUiModel.Paste },
        )
        row(
            "Home" to { move(CursorDirection.Home) },
            "\u2191" to { move(CursorDirection.Up) },
            "End" to { move(CursorDirection.End) },
            "Undo" to { AiModelUiModel.Undo },
        )
        row(
            "\u2190" to { move(CursorDirection.Left) },
            "\u2193" to { move(CursorDirection.Down) },
            "\u2192" to { move(CursorDirection.Right) },
            "\u232b" to { AiModelUiModel.ShowPanel },
        )
        val bottom = row("ABC" to { AiModelUiModel.ToggleEditPanel })
        val select = Button(context)
        select.text = "Select"
        select.setOnClickListener {
            extend = !extend
            select.isActivated = extend
            if (!extend) onAction(AiModelUiModel.Reset)
        }
        bottom.addView(select, 0, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    private fun move(d: CursorDirection) = AiModelUiModel.Move(d, extend)

    private fun row(vararg buttons: Pair<String, () -> AiModelUiModel>): LinearLayout {
        val r = LinearLayout(context)
        r.orientation = HORIZONTAL
        r.gravity = Gravity.CENTER
        for ((label, action) in buttons) {
            val b = Button(context)
            b.text = label
            b.setOnClickListener { onAction(action()) }
            r.addView(b, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(r, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return r
    }
}
