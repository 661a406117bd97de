package settings

import androidx.compose.runtime.ComposerImpl

// The panes of the gestures sheet (GesturesSheet) under the names it gives them: they are the
// sheet's switches that the first commit holds under these other names.
typealias NumberFlicksPane = PreferenceSummaryComposable
typealias SymbolFlicksPane = SettingsConfirmDialog
typealias WavePane = SettingsResetDialog
typealias SettingsPane = SettingsActionLambda4
typealias LivePreviewPane = SettingsAltConfirmDialog

/** The gestures sheet's panes, one per [GestureSection]. */
object GestureSections {
    /**
     * [section]'s pane: its content, scrolled into view and outlined while the sheet is open on
     * that section ([open]), as [FocusHighlight] does for a gesture row.
     */
    @JvmStatic
    fun pane(section: GestureSection, open: GestureSection?, content: X.a_2, composer: P.i_2?, changed: Int) =
        FocusHighlight(section.name, open?.name) { content.invoke(ComposerImpl.current(), 0) }
}
