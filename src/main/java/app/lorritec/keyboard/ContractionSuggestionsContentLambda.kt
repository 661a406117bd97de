/*
 * Wraps the import review in a two-argument function object: the eleven states and actions are
 * captured when it is built and passed on each time it is invoked.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import j2.CustomThemeDiff
import j2.ImportPlan
import j2.LangWord
import j2.LegacyWordExclusions
import j2.SettingsSnapshot

/**
 * The settings import's review as the body that SettingsContent puts in its surface: runs
 * [ContractionSuggestionsContent] with the same state, in the composable's argument order.
 */
class ContractionSuggestionsContent(
    private val settings: LegacyWordExclusions,
    private val languageState: MutableState<Set<String>>,
    private val actions: SettingsResetAction,
    private val preferences: ImportPlan,
    private val layoutsState: BackupRestoreLauncher,
    private val callbacks: MutableState<SettingsSnapshot>,
    private val darkMode: MutableState<SettingsSnapshot>,
    private val dictionary: CustomThemeDiff,
    private val enabledLanguages: MutableState<Set<LangWord>>,
    private val disabledLanguages: MutableState<Set<LangWord>>,
    private val editState: MutableState<Boolean>,
) : (Any?, Any?) -> Any? {
    /**
     * Neither composer nor changed is used or passed on.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // preferences goes first and settings fourth, the reverse of their constructor places; the
        // other nine keep their order.
        ContractionSuggestionsContent(
            preferences, languageState, actions, settings, layoutsState, callbacks, darkMode, dictionary,
            enabledLanguages, disabledLanguages, editState,
        )
        // Unit is the value that the (Any?, Any?) -> Any? type asks for.
        return Unit
    }
}
