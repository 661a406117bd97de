package app.lorritec.keyboard

import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

// The state holders of SettingsActivity: small groups of Compose states that its sections read
// and its actions set.

@Suppress("UNCHECKED_CAST")
internal fun <T> settingsState(value: T): P.c0_2<T> = mutableStateOf(value) as P.c0_2<T>

/** What the settings page shows besides the settings: selection, dialogs and messages. */
class SettingsUiState(@JvmField val contextAwareEnabled: P.c0_2<Boolean>) {
    @JvmField val selectedItem = settingsState<Any?>(null)
    @JvmField val selection = settingsState<Any?>(null)
    @JvmField val importStatus = settingsState<Any?>(null)
    @JvmField val textInput = settingsState("")
    @JvmField val expanded = settingsState(false)
    @JvmField val pendingAction = settingsState<Any?>(null)
    @JvmField val searchQuery = settingsState<String?>(null)
    @JvmField val errorMessage = settingsState<String?>(null)
    @JvmField val showDialog = settingsState(false)
    @JvmField val collectedDataVisible = settingsState(false)
}

/** A dialog's visibility. */
class DialogState {
    @JvmField val visible = settingsState(false)
}

/** Which of the page's sections are open, and the test field's text. */
class SectionStates {
    @JvmField val swipeTypingExpanded = settingsState(false)
    @JvmField val privacyExpanded = settingsState(false)
    @JvmField val advancedExpanded = settingsState(false)
    @JvmField val testKeyboardExpanded = settingsState(false)
    @JvmField val testKeyboardText = settingsState("")
    @JvmField val infoExpanded = settingsState(false)
    @JvmField val inputExpanded = settingsState(false)
    /** The input section's advanced prediction panel. */
    @JvmField val hoverEnabled = settingsState(false)
}

/** The ids of the sections the user opened; the gesture tuning card's as a state too. */
class ExpandedSections : HashSet<String>() {
    @JvmField val gestureTuning = settingsState(false)
}

/** Section states that follow settings, and the pack manager. */
class SettingsState(
    @JvmField val multilangEnabled: P.c0_2<Boolean>,
    @JvmField val autocorrectionEnabled: P.c0_2<Boolean>,
    languagePackStatus: () -> Any? = { null },
) {
    /** The last language pack import's outcome as the Languages section shows it: the page model's languagePackStatus. */
    @JvmField val packImportResult: androidx.compose.runtime.State<langs.PackImportResult?> = androidx.compose.runtime.derivedStateOf {
        when (val status = languagePackStatus()) {
            is app.settings.backup.ImportResult2.Imported -> langs.PackImportResult.Success(status.message)
            is app.settings.backup.ImportResult2.Failed -> langs.PackImportResult.Failure(status.message)
            else -> null
        }
    }
    @JvmField val showPackManager = settingsState(false)
    @JvmField val accessibilityExpanded = settingsState(false)
    @JvmField val activitiesExpanded = settingsState(false)
    @JvmField val pendingRestoreUri = settingsState<Uri?>(null)
    @JvmField val searchQuery = settingsState("")
}

/** Confirmation and information dialogs. */
class StateViewModel {
    @JvmField val confirmDialogVisible = settingsState(false)
    @JvmField val infoDialogVisible = settingsState(false)
    @JvmField val pendingDialog = settingsState<Any?>(null)
}

class ViewState {
    @JvmField val help = settingsState(false)
}

/** The collected-data viewer: the entries of the shown page, the match count and the statistics. */
class PrivacyData {
    @JvmField val entries = settingsState<List<Any?>>(emptyList())
    @JvmField val resultCount = mutableIntStateOf(0) as P.a0_2
    @JvmField val statistics = settingsState<Any?>(null)

    val samples: List<Any?> get() = entries.value
}

/** The gestures sheet and the power tools' details. */
class GesturesState {
    @JvmField val sheetOpen = settingsState(false)
    @JvmField val focusTarget = settingsState<String?>(null)
    @JvmField val detailsExpanded = settingsState(false)

    fun closeGesturesSheet() {
        sheetOpen.value = false
        focusTarget.value = null
    }
}

/** Which power tools are open. */
class PowerToolsState {
    @JvmField val backupOpen = settingsState(false)
    @JvmField val clipboardHistoryOpen = settingsState(false)
    @JvmField val debugOpen = settingsState(false)
    @JvmField val diagnosticsOpen = settingsState(false)
    @JvmField val dictionaryOpen = settingsState(false)
    @JvmField val eventLogOpen = settingsState(false)
    @JvmField val experimentsOpen = settingsState(false)
    @JvmField val exportOpen = settingsState(false)
    @JvmField val importOpen = settingsState(false)
    @JvmField val layoutEditorOpen = settingsState(false)
    @JvmField val resetOpen = settingsState(false)
    @JvmField val restoreOpen = settingsState(false)
    @JvmField val textShortcutsOpen = settingsState(false)
    @JvmField val themeEditorOpen = settingsState(false)

    fun closeAll() {
        for (s in listOf(backupOpen, clipboardHistoryOpen, debugOpen, diagnosticsOpen, dictionaryOpen, eventLogOpen,
            experimentsOpen, exportOpen, importOpen, layoutEditorOpen, resetOpen, restoreOpen, textShortcutsOpen,
            themeEditorOpen)) s.value = false
    }
}

/** Dialogs and progress of the settings page: imports, resets, the version banner. */
class SettingsPageModel(@JvmField val swipeTrailEnabled: P.c0_2<Boolean>) {
    @JvmField val importPreview = settingsState<Any?>(null)
    /** The settings import's plan waiting for its review: one state under both names (CallbackFunction sets it as
     *  pendingImport, BackupRestoreLauncher clears it as importPreview). */
    @JvmField val pendingImport = importPreview
    @JvmField val versionBanner = settingsState<Any?>(null)
    @JvmField val pendingReset = settingsState<Any?>(null)
    @JvmField val isClipboardDialogVisible = settingsState(false)
    @JvmField val isBusy = settingsState(false)
    @JvmField val gifPackPendingRemoval = settingsState<Any?>(null)
    @JvmField val backupRestoreExpanded = settingsState(false)
    @JvmField val appearanceExpanded = settingsState(false)
    @JvmField val _completeImport = settingsState<Any?>(null)
    @JvmField val _completeReset = settingsState<Any?>(null)
}

/** A backup or restore in progress, and an export's generated file. */
class TransferModel {
    @JvmField val isLoading = settingsState(false)
    @JvmField val isRestoring = settingsState(false)
    @JvmField val importPreview = settingsState<Any?>(null)
    @JvmField val fileGenerationResult = settingsState<Any?>(null)
}

/** The swipe-data dialogs of the settings page: whether each is up, and what it shows; and the GIF section's. */
class SwipeDataViewerModel(private val activity: SettingsActivity) {
    /** The collected-data viewer: open while the settings' collectedDataVisible is (settings.SettingsToggleLambda kind 6
     *  opens it, its close button shuts it); the page and statistics that the page load put in privacyData. */
    val showSwipeDataDialog get() = activity.uiState().collectedDataVisible
    val swipeDataEntries get() = activity.privacyData().entries
    val swipeDataStatistics get() = activity.privacyData().statistics
    @JvmField val showSwipeDataTextDialog = settingsState(false)
    @JvmField val swipeDataText = settingsState("")
    /** The trace whose deletion waits for the user's yes in the collected-data viewer. */
    @JvmField val traceToDelete = settingsState<String?>(null)
    /** How many traces the viewer's query matches (all of them for no query), as the page load counted. */
    val totalTraceCount get() = activity.privacyData().resultCount

    // The GIF section: whether it is open, the loading notice, and the pack whose removal waits for a yes.
    val gifSectionEnabled get() = activity.showGifState
    @JvmField val gifLoading = settingsState(false)
    @JvmField val selectedPackId = settingsState<String?>(null)
    /** The stored value of the settings list's choice the user picked (app.lorritec.settings.SwitchAction kind 3). */
    @JvmField val selectedOption = settingsState<String?>(null)
    val gifImporting get() = activity.gifImportRunning
    internal val importResult = androidx.compose.runtime.derivedStateOf { activity.importStatus.value as? app.settings.backup.ImportResult }

    fun onGifSectionClick() { activity.showGif = !activity.showGif }
    fun onGifEnabledChange(enabled: Boolean) = activity.setGifPanelEnabled(enabled)
    fun onGifHeaderClick() { gifLoading.value = false }
    fun onGifDialogConfirm() { gifLoading.value = false }
    fun onGifDialogDismiss() { gifLoading.value = false }
    fun onPackClick(pack: app.gif.InstalledPackInfo) { selectedPackId.value = pack.packId }
    fun onPackDialogDismiss() { selectedPackId.value = null }
    fun onPackDialogCancel() { selectedPackId.value = null }
    fun onSelectedPackClick(packId: String) {
        selectedPackId.value = null
        activity.removeGifPack(packId)
    }
}
