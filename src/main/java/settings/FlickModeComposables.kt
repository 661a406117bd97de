package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/** The gestures sheet's panes as compiled-form callers (SlotEditCallback kind 0) compose them. */
object FlickModeComposables {
    /** One pane's [content], outlined while the sheet is focused on this [pane] ([focused]). */
    @JvmStatic
    @Composable
    fun FlickModeSection(pane: FlickMode, focused: FlickMode?, content: X.a_2, composer: androidx.compose.runtime.Composer?, changed: Int) =
        FocusHighlight(pane.name.lowercase(), focused?.name?.lowercase()) { content.invoke(currentComposer, 0) }
}
