/*
 * Drives a rewrite card over the whole text of the current field. open() reads that text and
 * attaches the panel, then every panel action or outside event goes through onEvent. onEvent runs
 * the pure reduce step, which maps the current state and an event to a new state plus commands.
 * run() then sends each command either to the BrainClient or to replaceField. Two counters,
 * requestIds and fieldEpoch, tag each request and each opening, so that late replies are ignored.
 * A PickMode is acted on only after open() has put the card into ModePicker.
 */
package app.entity

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.PowerManager
import android.text.InputType
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import app.brain.BrainClient
import app.keyboard.fields.FieldFacts
import app.keyboard.fields.FieldType
import app.listeners.RewritePanel
import app.lorritec.keyboard.HapticEngine
import app.lorritec.keyboard.LorriTecService
import app.vietnamese.BrainDeviceState
import app.vietnamese.BrainStatus
import app.vietnamese.DiffOp
import app.vietnamese.OpenBlockReason
import app.vietnamese.PromptBuilder
import app.vietnamese.RewriteCardTransition
import app.vietnamese.RewriteCommand
import app.vietnamese.RewriteEligibility
import app.vietnamese.RewriteEvent
import app.vietnamese.RewriteRequest
import app.vietnamese.RewriteState
import app.vietnamese.TokenDiff
import app.vietnamese.Verdict

/**
 * Drives the rewrite card: each event moves the state on and may give commands, which go to the
 * brain process (request, cancel) or to the field (apply, undo). The card shows above the keys.
 */
class RewriteController(private val service: LorriTecService) {
    /**
     * Only onEvent assigns this, always before any command of the transition runs.
     */
    var state: RewriteState = RewriteState.Closed
        private set
    internal val client = BrainClient(service, this)
    /**
     * Raised once per allowed request, so a reply or timeout carrying an older id no longer
     * matches Loading and falls through to the unchanged-state branch.
     */
    private var requestIds = 0L
    /**
     * Raised on each successful open, so the first card gets epoch 1; a model reply must match
     * both this epoch and the request id.
     */
    private var fieldEpoch = 0L
    private val panel = RewritePanel(service, { v, type -> HapticEngine.performHaptic(v, type, android.view.HapticFeedbackConstants.KEYBOARD_TAP) }, ::onAction)

    /** Opens the card on the field's whole text. */
    fun open() {
        val text = service.currentInputConnection?.getExtractedText(ExtractedTextRequest(), 0)?.text?.toString()
        val keys = service.keyboardView
        // The panel is added at index 0 of the keyboard view's parent only while it has no parent,
        // so repeated opens do not add it twice.
        if (panel.parent == null) (keys?.parent as? ViewGroup)?.addView(panel, 0)
        // A field whose extracted text can't be read opens a Refused card instead of the mode
        // picker, and it uses no epoch.
        onEvent(if (text == null) RewriteEvent.OpenBlocked(OpenBlockReason.EMPTY_OR_TOO_LONG) else RewriteEvent.Open(text, ++fieldEpoch))
    }

    fun onEvent(event: RewriteEvent) {
        // The state is stored before the effects run and the panel is redrawn after them, so any
        // command already sees the new state.
        val transition = reduce(state, event)
        state = transition.state
        transition.effects.forEach(::run)
        panel.show(state)
    }

    private fun onAction(action: RewritePanel.Action) = onEvent(
        when (action) {
            is RewritePanel.Action.PickMode -> {
                // With no editor info, a blank one is used; its inputType of 0 is not the text
                // class, so fieldFacts reports FieldType.UNKNOWN.
                val info = service.currentInputEditorInfo ?: EditorInfo()
                val field = fieldFacts(info)
                // The writing-tools flag is always passed as true; whether a model is installed
                // comes from the model store's active model.
                RewriteEvent.PickMode(action.mode, field, true, deviceState(field), service.modelStore.activeModel != null)
            }
            RewritePanel.Action.ApplyAction -> RewriteEvent.ConfirmApply
            RewritePanel.Action.UndoAction -> RewriteEvent.TriggerUndo
            RewritePanel.Action.CancelAction -> RewriteEvent.Cancel
        }
    )

    /**
     * Open, OpenBlocked, Cancel and FieldOrCaretChanged act in any state; every other event needs
     * its matching state, and an unmatched pair keeps the state and gives no commands.
     */
    private fun reduce(s: RewriteState, e: RewriteEvent): RewriteCardTransition = when {
        e is RewriteEvent.Open -> RewriteCardTransition(RewriteState.ModePicker(e.text, e.fieldEpoch))
        e is RewriteEvent.OpenBlocked -> RewriteCardTransition(RewriteState.Refused(null, e.reason))
        e is RewriteEvent.PickMode && s is RewriteState.ModePicker -> {
            val request = RewriteRequest(s.text, e.mode, e.field, e.writingToolsEnabled, e.deviceState, s.fieldEpoch)
            // An allowed request gets a fresh id and starts Loading with a dispatch command. A
            // refusal maps its reason to OpenBlockReason by enum name and keeps the picker as the
            // retry state.
            when (val verdict = RewriteEligibility.resolve(request, e.modelInstalled)) {
                is Verdict.Allowed -> {
                    val id = ++requestIds
                    RewriteCardTransition(
                        RewriteState.Loading(e.mode, id, s.fieldEpoch, s.text),
                        listOf(RewriteCommand.DispatchRequest(id, s.fieldEpoch, e.mode, PromptBuilder.buildPrompt(e.mode, s.text), s.text, verdict.allowance.threadCap)),
                    )
                }
                is Verdict.Refused -> RewriteCardTransition(
                    RewriteState.Refused(e.mode, OpenBlockReason.valueOf(verdict.reason.name), limit = verdict.limit, retry = s))
            }
        }
        // A reply counts only for the request the card waits for.
        e is RewriteEvent.ModelResponse && s is RewriteState.Loading && e.requestId == s.requestId && e.fieldEpoch == s.fieldEpoch ->
            if (e.status == BrainStatus.OK && e.output != null) {
                // The edit count is the number of diff spans whose op is not UNCHANGED. For
                // example, three spans with one unchanged count as 2.
                val spans = TokenDiff.diff(s.text, e.output)
                RewriteCardTransition(RewriteState.Preview(s.mode, s.requestId, s.fieldEpoch, s.text, e.output, spans,
                    spans.count { it.op != DiffOp.UNCHANGED }, e.latencyMs))
            } else {
                // A status of OK with a null output also lands here and maps to FAILED.
                val reason = when (e.status) {
                    BrainStatus.ENGINE_UNAVAILABLE -> OpenBlockReason.ENGINE_UNAVAILABLE
                    BrainStatus.MODEL_UNAVAILABLE -> OpenBlockReason.MODEL_UNAVAILABLE
                    BrainStatus.REJECTED -> OpenBlockReason.OUTPUT_REJECTED
                    else -> OpenBlockReason.FAILED
                }
                RewriteCardTransition(RewriteState.Refused(s.mode, reason, e.rejectionReason, retry = RewriteState.ModePicker(s.text, s.fieldEpoch)))
            }
        // A timeout is matched by request id alone, not by epoch, and it also cancels the request
        // still in flight; a lost process only refuses.
        e is RewriteEvent.Timeout && s is RewriteState.Loading && e.requestId == s.requestId ->
            RewriteCardTransition(RewriteState.Refused(s.mode, OpenBlockReason.TIMED_OUT), listOf(RewriteCommand.CancelInFlight(s.requestId)))
        e is RewriteEvent.ProcessDisconnected && s is RewriteState.Loading && e.requestId == s.requestId ->
            RewriteCardTransition(RewriteState.Refused(s.mode, OpenBlockReason.PROCESS_LOST))
        // Both texts are kept in AppliedUndo so that undo can swap the field back.
        e is RewriteEvent.ConfirmApply && s is RewriteState.Preview -> RewriteCardTransition(
            RewriteState.AppliedUndo(s.mode, s.fieldEpoch, s.text, s.replacementText),
            listOf(RewriteCommand.CommitRewrite(s.fieldEpoch, s.text, s.replacementText)))
        e is RewriteEvent.TriggerUndo && s is RewriteState.AppliedUndo -> RewriteCardTransition(
            RewriteState.Closed, listOf(RewriteCommand.RestoreOriginal(s.fieldEpoch, s.replacementText, s.text)))
        // Closing from Loading cancels the in-flight request; closing from any other state sends
        // no command.
        e is RewriteEvent.Cancel || e is RewriteEvent.FieldOrCaretChanged -> RewriteCardTransition(RewriteState.Closed,
            if (s is RewriteState.Loading) listOf(RewriteCommand.CancelInFlight(s.requestId)) else emptyList())
        else -> RewriteCardTransition(s)
    }

    private fun run(command: RewriteCommand) {
        when (command) {
            is RewriteCommand.DispatchRequest, is RewriteCommand.CancelInFlight -> client.handleCommand(command)
            is RewriteCommand.CommitRewrite -> replaceField(command.originalText, command.replacementText)
            is RewriteCommand.RestoreOriginal -> replaceField(command.originalText, command.restoredText)
        }
    }

    /** Replaces the field's text when it still holds expected; otherwise leaves the field alone. */
    private fun replaceField(expected: String, replacement: String) {
        // The field is changed only when its whole extracted text still equals the expected text,
        // so a field the user has edited meanwhile is left as it is.
        val ic = service.currentInputConnection ?: return
        val current = ic.getExtractedText(ExtractedTextRequest(), 0)?.text?.toString() ?: return
        if (current != expected) return
        // Select-all followed by commitText inside one batch replaces the whole text in a single
        // edit, with the cursor after the inserted text.
        ic.beginBatchEdit()
        ic.setSelection(0, current.length)
        ic.commitText(replacement, 1)
        ic.endBatchEdit()
    }

    fun fieldFacts(info: EditorInfo): FieldFacts {
        val t = info.inputType
        // The three password variants count only within the text class. For example,
        // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD gives PASSWORD, while a text field
        // with any other variation than NORMAL gives UNKNOWN.
        val text = t and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT
        val variation = t and InputType.TYPE_MASK_VARIATION
        val pwd = text && variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
        val visible = text && variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        val web = text && variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        val type = when {
            pwd || visible || web -> FieldType.PASSWORD
            text && variation == InputType.TYPE_TEXT_VARIATION_NORMAL -> FieldType.PROSE
            else -> FieldType.UNKNOWN
        }
        // The no-suggestions flag counts only for text fields; a field counts as single-line when
        // the multi-line flag is absent.
        return FieldFacts(type, pwd, visible, web, text && t and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS != 0,
            info.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING != 0, false, false,
            t and InputType.TYPE_TEXT_FLAG_CAP_SENTENCES != 0, t and InputType.TYPE_TEXT_FLAG_CAP_WORDS != 0,
            t and InputType.TYPE_TEXT_FLAG_MULTI_LINE == 0, false, false, false)
    }

    fun deviceState(field: FieldFacts): BrainDeviceState {
        val memory = ActivityManager.MemoryInfo()
        // A missing service leaves MemoryInfo at its defaults, and a missing power or battery
        // service gives a thermal status of 0 and a battery level of -1. RAM is floored to whole
        // megabytes.
        service.getSystemService(ActivityManager::class.java)?.getMemoryInfo(memory)
        val power = service.getSystemService(PowerManager::class.java)
        val battery = service.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val storage = service.noBackupFilesDir
        val mb = 1024L * 1024L
        // Used storage is computed in integer bytes, so 16 GB usable of 64 GB total gives 100 - 25
        // = 75 percent; a total of 0 reports 0.
        return BrainDeviceState(
            thermalStatus = power?.currentThermalStatus ?: 0,
            isPowerSaveMode = power?.isPowerSaveMode == true,
            availableRamMb = (memory.availMem / mb).toInt(),
            batteryPercent = battery?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1,
            isPasswordOrIncognito = field.isSecret || field.isPrivate,
            idleSeconds = 0L,
            isLowMemory = memory.lowMemory,
            storageUsedPercent = if (storage.totalSpace > 0) (100 - storage.usableSpace * 100 / storage.totalSpace).toInt() else 0,
            isCharging = battery?.isCharging,
            bigCoreCount = Runtime.getRuntime().availableProcessors(),
            availableStorageMb = storage.usableSpace / mb,
        )
    }
}
