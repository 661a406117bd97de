package app.lorritec.keyboard.personalization

import android.content.Context
import android.content.SharedPreferences

/**
 * Boosts the words the user types often and lately. The store counts the words; the engine turns
 * a usage into a ranking weight, scaled by how aggressively the user wants it to learn.
 */
class PersonalizationEngine(context: Context) {
    /** How strongly learned usage moves the ranking. */
    enum class LearningAggression(val multiplier: Float) {
        CONSERVATIVE(0.5f),
        BALANCED(1.0f),
        AGGRESSIVE(1.5f),
    }

    val prefs: SharedPreferences = context.getSharedPreferences("personalization", Context.MODE_PRIVATE)
    val store: PersonalizationStore = PersonalizationStore.get(context)

    /** Held by callers around a learning write and its receipt. */
    val lock = Any()

    /** Off for the session when the user turns learning off; nothing is recorded or boosted. */
    @Volatile
    var enabled = true

    val isEnabled: Boolean get() = enabled

    /** Whether learned words may raise suggestions at all. */
    @Volatile
    var useLearned = true

    @Volatile
    var aggression: LearningAggression = prefs.getString("learning_aggression", null)
        ?.let { name -> LearningAggression.entries.firstOrNull { it.name == name } }
        ?: LearningAggression.BALANCED

    /** The receipt of the last recorded usage, for rolling it back. */
    @Volatile
    var lastReceipt: PersonalizationStore.UsageReceipt? = null

    /** The learned vocabulary as the predictor's learning rollback sees it. */
    inner class Model {
        val store: PersonalizationStore get() = this@PersonalizationEngine.store

        /** Forgets every learned use of [word]. */
        fun forgetWord(word: String) {
            val key = UserWordUsage.normalize(word)
            val removed = synchronized(store) {
                val gone = store.usages.remove(key) != null
                store.saturatedCounts?.remove(key)
                if (gone) store.version += 1L
                gone
            }
            if (removed) store.saveTask.schedule()
        }
    }

    val model = Model()

    /** The weight of [word] in ranking, 0 when learning is off or the word was never typed. */
    fun computePersonalizationWeight(word: String): Float {
        if (!enabled || !useLearned) return 0f
        val usage = synchronized(store) { store.usages[UserWordUsage.normalize(word)] } ?: return 0f
        return usage.getPersonalizationBoost(System.currentTimeMillis()) * aggression.multiplier
    }

    /** Takes back the use that [receipt] counted. */
    fun reverse(receipt: PersonalizationStore.UsageReceipt): Boolean {
        if (!receipt.counted) return true
        synchronized(store) {
            val usage = store.usages[receipt.key] ?: return false
            if (usage.usageCount <= 1) store.usages.remove(receipt.key)
            else store.usages[receipt.key] = usage.copy(usageCount = usage.usageCount - 1)
            store.version += 1L
        }
        store.saveTask.schedule()
        return true
    }

    /** The boost shown for [word]; the same weight. */
    fun boostFor(word: String): Float = computePersonalizationWeight(word)
}
