package app.lexicon

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.refreshAiModelsState

/**
 * What the settings run once an operation has ended, chosen by [kind]: 3 reads the AI model catalog
 * again into the activity.
 */
class RefreshLimiter(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            3 -> refreshAiModelsState(p as SettingsActivity)
        }
        return Unit
    }
}
