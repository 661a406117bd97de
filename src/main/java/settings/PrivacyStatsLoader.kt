/*
 * Gathers counts and flags about what the keyboard has learned and publishes them as one
 * LearnedCounts value in a Compose state. load() moves the work onto the IO dispatcher. There, the
 * nested collector reads the bigram, cache, personalization, snapshot, live session, preference
 * and adaptation stores in turn. The state is assigned only once, after collection finishes, so
 * observers see either the old value or a complete result. Several steps take the stores' own
 * locks, and one step can block for up to two seconds while adaptation data loads.
 */
package settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.UserAdaptationManager
import app.lorritec.keyboard.personalization.PersonalizationStore
import app.bigram.BigramStore
import app.bigram.CacheBucket
import app.brain.PredictionEngine
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import app.entity.MiscCallable
import app.entity.SnapshotStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Writes only to the state it is given; the activity is used just to reach the application
 * context.
 */
internal class PrivacyStatsLoader(
    private val activity: SettingsActivity,
    private val state: androidx.compose.runtime.MutableState<LearnedCounts?>
) {
    /**
     * The state is assigned after withContext returns, so the write happens on the caller's
     * dispatcher and not on the IO thread.
     */
    suspend fun load() {
        val appCtx = activity.applicationContext
        state.value = withContext(Dispatchers.IO) {
            StatsCollector(appCtx).collect()
        }
    }

    /**
     * Builds every figure fresh on each collect() call; it keeps nothing between calls.
     */
    private class StatsCollector(private val ctx: Context) {
        suspend fun collect(): LearnedCounts {
            val bigram = BigramStore.get(ctx)
            val cache = CacheBucket.get(ctx)
            val cloud = awaitPersonalizationReady(ctx)
            val pStore = PersonalizationStore.get(ctx)

            var localUnlearned = 0
            // Adds up the entry counts of each locale, so two locales holding 10 and 5 entries
            // give 15.
            for (tag in bigram.getLocales()) { localUnlearned += bigram.countEntries(tag) }
            val shown = countUnlearnedSuggestions(localUnlearned, bigram, cloud)

            var cacheVocab = 0
            // Sums each word's count instead of counting distinct words, so two words with counts
            // 3 and 4 give 7.
            for (word in cache.words()) { cacheVocab += cache.count(word) }

            val synced = pStore.wordStats().first
            val dinged = countEvictableWords(synced, pStore, cloud)

            val stats = cloud.getStats()
            // The three tendency tables (rejections, mistypes, app languages), as ModelStats names them.
            var vocabTotal = stats.rejectionCount + stats.mistypeCount + stats.appLanguageCount
            val mem = SnapshotStore.provider.getInstance(ctx)
            // When state equals 2, the snapshot is read directly under its lock. Otherwise the
            // count comes from MiscCallable run on the store's executor, and a null result counts
            // as 0.
            vocabTotal += if (mem.state.get() == 2) {
                val index = mem.snapshot
                synchronized(index.lock) { index.appSlots.size + index.counters.size }
            } else (mem.runOnExecutor(
                MiscCallable(0, mem)
            ) as Int? ?: 0)

            val sessions = PredictionEngine.liveSessions
            // The session list is copied under its lock and the copy is iterated, so that lock is
            // not held while each word cache's lock is taken.
            val sessionList = synchronized(sessions) { sessions.toList() }
            var rec = 0
            for (session in sessionList) {
                val wordCache = session.wordCache
                synchronized(wordCache) { rec += wordCache.recentWordHashes.size }
            }
            vocabTotal += rec

            val tune = PrivacySettingsScreen.hasAdaptiveTouchOffsets(ctx)
            val prefs = (ctx.applicationContext ?: ctx).getSharedPreferences("swipe_corrections", Context.MODE_PRIVATE)
            // A key counts only if it starts with "corrections_". A non-string value, text that is
            // not valid JSON, or JSON that is not an object all count as data. A JSON object
            // counts only if some member is a non-empty object or array. For example, {"a":{}}
            // gives false, {"a":[1]} gives true and [] gives true.
            val corrections = prefs.all.any { (k, v) ->
                if (!k.startsWith("corrections_")) return@any false
                if (v is String) {
                    try {
                        val parsed = JsonParser.parseString(v)
                        if (parsed is JsonObject) {
                            val isNonEmpty = parsed.entrySet().any { entry ->
                                val value = entry.value
                                (value is JsonObject && value.entrySet().size > 0) || (value is JsonArray && value.size() > 0)
                            }
                            if (!isNonEmpty) return@any false
                        }
                    } catch (t: JsonParseException) {
                        // Fallback: if it doesn't parse as JSON, assume it contains data
                    }
                }
                true
            }

            val uaProvider = UserAdaptationManager.getInstance(ctx)
            // Wait briefly for the adaptation data to finish loading
            if (uaProvider.loadedLatch.count != 0L) {
                try {
                    if (uaProvider.loadedLatch.await(2000L.coerceAtLeast(0L), TimeUnit.MILLISECONDS)) {
                        uaProvider.loaded
                    }
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
            // The model counts as trained if it has any count entries or a positive total.
            val trained = uaProvider.model.counts.size > 0 || uaProvider.model.total.get() > 0

            val targetCtx = ctx.applicationContext ?: ctx
            val noBackupDir = targetCtx.getNoBackupFilesDir()
            // Either the stored file or its .tmp companion is enough. If neither exists, or there
            // is no no-backup directory, the flag comes from the snapshot: true if any of its four
            // stats is positive.
            val hasMemory = if (noBackupDir != null) {
                val fileExists = java.io.File(noBackupDir, "entity_memory_v1.enc").exists() || 
                                 java.io.File(noBackupDir, "entity_memory_v1.enc.tmp").exists()
                if (fileExists) {
                    true
                } else {
                    val more = SnapshotStore.provider.getInstance(targetCtx).snapshot.stats()
                    more.entityCount > 0 || more.predecessorCount > 0 || more.appSlotCount > 0 || more.feedbackCount > 0
                }
            } else {
                val more = SnapshotStore.provider.getInstance(targetCtx).snapshot.stats()
                more.entityCount > 0 || more.predecessorCount > 0 || more.appSlotCount > 0 || more.feedbackCount > 0
            }

            // The arguments are positional, so their order must match the LearnedCounts parameter
            // order.
            return LearnedCounts(
                shown, cacheVocab, dinged, vocabTotal,
                tune, corrections, trained, hasMemory
            )
        }
    }
}
