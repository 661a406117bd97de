/*
 * Wraps a zero-argument action whose target is the untyped holder, cast to whatever type kind
 * selects. Kind 0 persists a PersonalizationStore vocabulary, the other numbered kinds forward to
 * one call on their holder, and any kind above 9 resolves the active model's file path. Return
 * values differ per kind: Unit, true, a delegated result, or a nullable path string.
 */
package app.entity

import app.brain.BrainClient
import app.brain.ModelStore
import app.lorritec.keyboard.CommitSuggestionAction
import app.lorritec.keyboard.CtcSettingsActivity
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.personalization.PersonalizationStore
import app.lorritec.settings.SettingChangeListener
import app.practice.BackupHeader
import app.settings.backup.SettingsActionHandler
import java.io.File
import kotlin.jvm.internal.Ref

class SwitchCallback(val kind: Int, val holder: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val store = holder as PersonalizationStore
            // Locking the store keeps the storage write and the returned size tied to the same
            // word set; the log call runs after the lock is released.
            val size = synchronized(store) {
                // An empty vocabulary removes the stored entry instead of writing an empty one
                if (store.words.isEmpty()) {
                    store.storage.remove("vocabulary_data")
                } else {
                    store.storage.put("vocabulary_data", store.codec.encode(store.snapshot()))
                }
                store.words.size
            }
            store.log("Saved $size words to storage", null)
            Unit
        }
        1 -> { (holder as CommitSuggestionAction).invoke(); Unit }
        2 -> { (holder as SettingChangeListener).invoke(true); true }
        3 -> { (holder as CtcSettingsActivity).finish(); Unit }
        4 -> LorriTecService.takePrediction(holder as LorriTecService)
        5 -> LorriTecService.collectItems(holder as List<*>)
        6 -> { (holder as Ref.BooleanRef).element = true; Unit }
        7 -> Keyboard2View.resolveSlotMetrics(holder as Keyboard2View)
        8 -> { (holder as KeyboardSizeListener).onEvent(KeyValue.Event.SWITCH_BACK_EMOJI); Unit }
        9 -> { (holder as SettingsActionHandler).invoke(BackupHeader.TELEX); Unit }
        else -> modulePath()
    }

    /**
     * Returns null when the store reports no active model or that model has no file.
     */
    private fun modulePath(): String? {
        val model = (holder as BrainClient).models.let { dir ->
            ModelStore(File(dir.noBackupFilesDir, "ai_models")).activeModel
        }
        return model?.file?.absolutePath
    }
}
