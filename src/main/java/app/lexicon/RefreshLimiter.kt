package app.lexicon

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.refreshAiModelsState

/**
 * What the settings run once an operation has ended, chosen by [kind]: 3 reads the AI model catalog
 * again into the activity; 8 gives a theme list's entry (a theme id) as its own item key (EntryListBuilder).
 */
class RefreshLimiter(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            3 -> refreshAiModelsState(p as SettingsActivity)
            8 -> return p
        }
        return Unit
    }
}
