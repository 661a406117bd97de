package app.lorritec.keyboard.personalization

import android.content.Context
import app.lorritec.keyboard.DictionaryRegistry

/**
 * The learned personalization, rebuilt when the user's word and phrase stores were reloaded
 * (DispatchingRunnable kind 1).
 */
class PersonalizationManager private constructor(private val context: Context) {
    /**
     * Rebuilds the learned words: [clear] drops them first, [maintain] runs the store's upkeep
     * (capacity and stale entries); the store is then written. Returns the installed languages that
     * the suggestions are built for.
     */
    fun rebuild(clear: Boolean, maintain: Boolean): List<String> {
        val store = PersonalizationStore.get(context)
        if (clear) store.clear()
        if (maintain) store.runMaintenance()
        store.flush()
        return DictionaryRegistry.installedLanguages(context)
    }

    companion object {
        @Volatile private var instance: PersonalizationManager? = null

        @JvmStatic
        fun getInstance(context: Context): PersonalizationManager =
            instance ?: synchronized(this) {
                instance ?: PersonalizationManager(context.applicationContext).also { instance = it }
            }
    }
}
