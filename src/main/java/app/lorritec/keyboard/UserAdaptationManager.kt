package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import debounce.DebouncedRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService

/**
 * Manages user-specific word selection adaptation data.
 *
 * Tracks user selections and persists them to SharedPreferences.
 *
 * The frequency math lives in [WordFrequencyCache]. This class handles
 * persistence, threading, and the decay *schedule*: one half-life period
 * is applied for every 30 days that have passed since the last decay.
 */
class UserAdaptationManager(context: Context) {

    /**
     * Queue record for a word selection with generation tracking.
     * Only selections from the current generation are processed.
     */
    private data class QueuedSelection(
        val word: String,
        val generation: Long,
    )

    @JvmField internal val adaptationPrefs: SharedPreferences =
        context.getSharedPreferences("user_adaptation", Context.MODE_PRIVATE)
    private val directBootPrefs: SharedPreferences =
        DirectBootAwarePreferences.get_shared_preferences(context)
    @JvmField internal val clock: () -> Long = { System.currentTimeMillis() }
    internal val logger: (String) -> Unit = { message -> Log.d("UserAdaptation", message) }
    private val executor: ScheduledExecutorService = DebouncedRunner.sharedExecutor()

    // In-memory selection counts.
    internal val model: WordFrequencyCache = WordFrequencyCache()

    /** The switches of the counts; enabled turns adaptation on and off. */
    val settings: WordFrequencyCache get() = model

    fun log(message: String) = logger(message)

    /**
     * Lock order: loadLock or the instance monitor, then editLock, then stateLock. stateLock is
     * always the innermost lock, and editLock is never taken while stateLock is held.
     */
    private val loadLock = Any()
    @JvmField internal val stateLock = Any()
    @JvmField internal val editLock = Any()
    internal val loadedLatch = CountDownLatch(1)

    // Queue for selections that arrive before async load completes.
    // Only processed if they match the current generation (reset clears the queue).
    // Guarded by stateLock because recordSelection() and load completion both touch it.
    private val pendingSelections = ArrayList<QueuedSelection>()

    // Words reported as removed by model snapshots; cleared on reset.
    internal val selectedWords = LinkedHashSet<String>()

    /**
     * Read without a lock on the recordSelection() fast path. It is only set to true under
     * stateLock, and recordSelection() checks it again under that lock before queueing.
     */
    @Volatile internal var loaded = false

    /** Time stamp of the last applied decay boundary. */
    @Volatile @JvmField internal var lastDecayTime: Long? = null

    /** Cached next decay boundary so steady-state recordSelection() does one volatile read. */
    @Volatile @JvmField internal var nextDecayTime = Long.MAX_VALUE

    /**
     * Incremented on each reset(). Selections queued before a reset
     * are ignored after load completes because their generation no longer matches.
     */
    @JvmField internal var generation = 0L

    @JvmField internal val saveScheduler =
        DebouncedRunner(executor) { performSave() }

    init {
        // Load in the background.
        try {
            // The inner finally always counts the latch down. The outer countDown calls are no-ops
            // once the count is zero.
            executor.execute {
                try {
                    loadFromPrefs()
                } finally {
                    loadedLatch.countDown()
                }
            }
        } catch (error: RejectedExecutionException) {
            // The executor refused the task; load synchronously instead.
            loadFromPrefs()
        }
    }

    /** Loads persisted adaptation data from preferences (called once on startup). */
    private fun loadFromPrefs() {
        // Prevent concurrent loads from overwriting user selections
        synchronized(loadLock) {
            // A second call, such as the synchronous fallback, returns here once a load has
            // already been applied.
            if (loaded) {
                loadedLatch.countDown()
                return
            }

            try {
                // Snapshot the generation so a newer reset can discard this load.
                val generationAtStart = synchronized(stateLock) {
                    // Returning inside the try still reaches the finally, so the latch is
                    // released.
                    if (loaded) return
                    generation
                }

                val totalSel = adaptationPrefs.getInt("total_selections", 0)
                val countsList = HashMap<String, Int>()
                for ((key, value) in adaptationPrefs.all) {
                    // Only match exactly "word_selections_" prefix
                    if (key.startsWith("word_selections_") && value is Int && value > 0) {
                        val word = key.substring("word_selections_".length)
                        countsList[word] = value
                    }
                }

                val now = clock.invoke()
                val hasLastDecay = adaptationPrefs.contains("last_decay")
                // Long.MIN_VALUE is only a placeholder. storedLastDecay is compared only when
                // hasLastDecay is true.
                val storedLastDecay =
                    if (hasLastDecay) adaptationPrefs.getLong("last_decay", now) else Long.MIN_VALUE
                // The period start is last_decay if present, else last_reset, else now.
                val storedLastReset =
                    if (hasLastDecay) {
                        storedLastDecay
                    } else if (adaptationPrefs.contains("last_reset")) {
                        adaptationPrefs.getLong("last_reset", now)
                    } else {
                        now // New install: the first period starts now.
                    }

                // One-time history wipe requested by an upgrade. Skipped when a reset
                // has already superseded this load.
                var migrated = false
                // The generation is checked here and again under editLock, so a reset that lands
                // in between keeps its freshly written prefs.
                val staleBeforeMigration = synchronized(stateLock) { generation != generationAtStart }
                if (!staleBeforeMigration) {
                    val clear = {
                        synchronized(editLock) {
                            val stillCurrent = synchronized(stateLock) { generation == generationAtStart }
                            if (stillCurrent) {
                                adaptationPrefs.edit().clear().apply()
                            }
                        }
                    }
                    if (directBootPrefs.getBoolean("selection_history_reset_pending", false)) {
                        clear()
                        // The pending flag is removed even when the clear was skipped for a newer
                        // reset, because that reset already cleared the data.
                        directBootPrefs.edit()
                            .remove("selection_history_reset_pending")
                            .apply()
                        migrated = true
                    }
                }
                if (migrated) {
                    logger.invoke("Selection history reset once on upgrade (v4 learning-consent migration)")
                }

                // After the consent wipe, the stored counts are treated as gone: no restore, no
                // decay, and no last_decay stamp.
                val isConsentReset = migrated
                val hasHistory = !isConsentReset && (countsList.isNotEmpty() || totalSel > 0)
                val months = if (isConsentReset) 0 else WordFrequencyCache.periodsBetween(storedLastReset, now)
                val resolved =
                    if (now >= storedLastReset) storedLastReset + months * DECAY_PERIOD_MS else now
                val edits = WordFrequencyCache()
                val decayRewritten =
                    if (hasHistory) {
                        edits.restore(countsList, totalSel)
                        edits.decay(months)
                    } else {
                        false
                    }
                val settledWords =
                    if (hasHistory) {
                        edits.snapshot()
                    } else {
                        null
                    }

                var decayApplied = false
                var stampDecay = false

                // Snapshot pending selections and check generation under stateLock
                // before merging. If reset() ran during replay, it bumped generation
                // and cleared the queue; discard the in-memory update instead of
                // resurrecting old data.
                synchronized(stateLock) {
                    if (loaded) return // another load finished while we were replaying
                    val generationAtEnd = generation
                    // Only selections queued in the current generation are replayed. Older ones
                    // were cancelled by reset().
                    val queued = if (pendingSelections.isNotEmpty()) {
                        val drained = pendingSelections
                            .filter { it.generation == generationAtEnd }
                            .map { it.word }
                        pendingSelections.clear()
                        drained
                    } else {
                        emptyList()
                    }
                    // A reset happened during this load. The loaded history is dropped, and only a
                    // save is scheduled for queued words already recorded in model.
                    if (generationAtEnd != generationAtStart) {
                        if (queued.isNotEmpty()) {
                            saveScheduler.schedule()
                        }
                    } else if (!isConsentReset) {
                        nextDecayTime = resolved + DECAY_PERIOD_MS
                        lastDecayTime = resolved
                        if (hasHistory) {
                            // settledWords is non-null whenever hasHistory is true.
                            if (settledWords == null) error("Required value was null.")
                            if (settledWords.removals.isNotEmpty()) {
                                selectedWords.addAll(settledWords.removals)
                            }
                            if (queued.isNotEmpty()) {
                                // Queued words are replayed on a separate cache built from the
                                // decayed snapshot. The result then reaches model in a single
                                // restore under stateLock.
                                val replay = WordFrequencyCache()
                                replay.restore(settledWords.counts, settledWords.total)
                                // Replay queued selections on top of the restored history.
                                for (word in queued) replay.record(word)
                                val replayWords = replay.snapshot()
                                if (replayWords.removals.isNotEmpty()) {
                                    selectedWords.addAll(replayWords.removals)
                                }
                                model.restore(replayWords.counts, replayWords.total)
                                saveScheduler.schedule()
                            } else {
                                model.restore(settledWords.counts, settledWords.total)
                            }
                            if (decayRewritten) {
                                logger.invoke("Decayed selection history by $months half-life period(s)")
                                saveScheduler.schedule()
                                decayApplied = true
                            } else if (queued.isEmpty() && (!hasLastDecay || storedLastDecay != resolved)) {
                                stampDecay = true
                            }
                        } else if (queued.isNotEmpty()) {
                            saveScheduler.schedule()
                        } else if (!hasLastDecay || storedLastDecay != resolved) {
                            stampDecay = true
                        }
                    } else if (queued.isEmpty()) {
                        model.counts.clear()
                        model.removals.clear()
                        model.total.set(0)
                    } else {
                        val replay = WordFrequencyCache()
                        for (word in queued) replay.record(word)
                        val replayWords = replay.snapshot()
                        model.restore(replayWords.counts, replayWords.total)
                        saveScheduler.schedule()
                    }
                    loaded = true
                }

                // The flush is requested only if no reset happened after this load began.
                if (decayApplied && synchronized(stateLock) { generation == generationAtStart }) {
                    saveScheduler.flush()
                } else if (stampDecay) {
                    synchronized(editLock) {
                        // Recheck the generation so a concurrent reset keeps its own stamp.
                        val stillCurrent = synchronized(stateLock) { generation == generationAtStart }
                        if (stillCurrent) {
                            adaptationPrefs.edit().putLong("last_decay", resolved).apply()
                        }
                    }
                }

                logger.invoke(
                    "Loaded adaptation data: $totalSel total selections, ${countsList.size} unique words",
                )
            } finally {
                // Always release waiters, even if the load throws.
                loadedLatch.countDown()
            }
        }
    }

    /**
     * Applies every decay period elapsed since the last decay.
     * Called only once [nextDecayTime] has been reached.
     */
    @Synchronized
    private fun decayIfDue() {
        // Snapshot the reset generation before any prefs read so a concurrent
        // reset() can be detected below.
        val generationAtStart = synchronized(stateLock) { generation }
        val now = clock.invoke()
        // Read last decay from prefs (no locking needed — prefs is thread-safe)
        val last = if (adaptationPrefs.contains("last_decay")) {
            adaptationPrefs.getLong("last_decay", now)
        } else if (adaptationPrefs.contains("last_reset")) {
            adaptationPrefs.getLong("last_reset", now)
        } else {
            now
        }
        val months = WordFrequencyCache.periodsBetween(last, now)
        // As in the load path, a clock behind last falls back to now instead of a boundary in the
        // past.
        val resolved = if (now >= last) last + months * DECAY_PERIOD_MS else now
        // Race guard: a reset() that advanced the generation after our
        // `generationAtStart` snapshot must win.
        val stale = synchronized(stateLock) { generation != generationAtStart }
        // The reset already set its own boundaries, so this stale result must not overwrite them.
        if (stale) return
        nextDecayTime = resolved + DECAY_PERIOD_MS
        lastDecayTime = resolved
        // Apply every elapsed period from one resolved clock snapshot.
        if (model.decay(months)) {
            synchronized(stateLock) {
                selectedWords.addAll(model.snapshot().removals)
            }
            logger.invoke("Decayed selection history by $months half-life period(s)")
            saveScheduler.schedule()
            saveScheduler.flush()
        } else {
            synchronized(editLock) {
                // Recheck under editLock so a concurrent reset keeps clean persistence.
                val stillCurrent = synchronized(stateLock) { generation == generationAtStart }
                // Skips the write when the stored stamp already equals resolved.
                if (stillCurrent &&
                    (
                        !adaptationPrefs.contains("last_decay") ||
                            adaptationPrefs.getLong("last_decay", 0L) != resolved
                        )
                ) {
                    adaptationPrefs.edit().putLong("last_decay", resolved).apply()
                }
            }
        }
    }

    /** Writes the in-memory model to preferences; runs on [executor] through [saveScheduler]. */
    private fun performSave() {
        val generationAtStart: Long
        val countsToPersist: Map<String, Int>
        val totalToPersist: Int
        val removedWords: List<String>
        val decayToPersist: Long?
        // The snapshot and the draining of selectedWords happen together under stateLock, so each
        // removal is taken by exactly one save.
        synchronized(stateLock) {
            generationAtStart = generation
            countsToPersist = HashMap(model.counts)
            totalToPersist = model.total.get()
            removedWords = ArrayList(selectedWords)
            decayToPersist = lastDecayTime
            selectedWords.clear()
        }
        synchronized(editLock) {
            val stillCurrent = synchronized(stateLock) { generation == generationAtStart }
            // The save predates a reset. Its drained removals are dropped, since reset() clears
            // the stored prefs.
            if (!stillCurrent) return
            val editor = adaptationPrefs.edit()
            for (word in removedWords) {
                editor.remove("word_selections_$word")
            }
            editor.putInt("total_selections", totalToPersist)
            if (decayToPersist != null) {
                editor.putLong("last_decay", decayToPersist)
            }
            for ((word, count) in countsToPersist) {
                editor.putInt("word_selections_$word", count)
            }
            editor.apply()
        }
    }

    /**
     * Records a word selection. Queued if called before the initial load finishes.
     * Triggers a decay check once the next decay boundary has been reached.
     */
    fun recordSelection(word: String?) {
        // Null or blank words are filtered here only before load. After load they go straight to
        // model.record.
        if (!loaded) {
            if (!model.enabled ||
                word == null ||
                word.isBlank()
            ) {
                return
            }
            synchronized(stateLock) {
                if (!loaded) {
                    // The word also enters model now. The load later replaces model with the
                    // restored history plus this queue, so it is not counted twice.
                    if (model.record(word)) {
                        // Queue if async load is in progress. The generation
                        // guard makes reset() cancel a not-yet-applied replay.
                        pendingSelections.add(QueuedSelection(word, generation))
                    }
                    return
                }
            }
        }

        // Check for period boundary decay (only when a decay can be due)
        val now = clock.invoke()
        // One volatile read per call in the steady state. decayIfDue() recomputes from prefs, so
        // two callers racing past this check do not both decay the same period.
        if (now >= nextDecayTime) {
            decayIfDue()
        }

        // A save is scheduled only when record reports a change.
        if (model.record(word)) {
            saveScheduler.schedule()
        }
    }

    /**
     * Resets all adaptation data. The in-memory model clears immediately, then the
     * stored data is cleared and the reset time is recorded.
     */
    fun reset() {
        val now = clock.invoke()
        val resetGeneration: Long
        synchronized(stateLock) {
            // Bumping generation under stateLock invalidates in-flight loads, decay checks and
            // saves, which all compare against their snapshot.
            generation++
            resetGeneration = generation
            // Invalidate any async-load replay that is between the load's
            // snapshot and its final state apply.
            pendingSelections.clear()
            selectedWords.clear()
            lastDecayTime = now
            nextDecayTime = now + DECAY_PERIOD_MS
            model.counts.clear()
            model.removals.clear()
            model.total.set(0)
        }
        // Any save still holding a pre-reset snapshot fails its generation check and writes
        // nothing.
        saveScheduler.flush()

        synchronized(editLock) {
            // If another reset started after this one, it owns the persisted state.
            val stillCurrent = synchronized(stateLock) { generation == resetGeneration }
            if (!stillCurrent) {
                logger.invoke("User adaptation data reset superseded by newer reset")
                return
            }
            val editor = adaptationPrefs.edit()
            // After the clear, both stamps are set to now so the next decay period counts from
            // this reset.
            editor.clear()
            editor.putLong("last_reset", now)
            editor.putLong("last_decay", now)
            editor.apply()
        }
        logger.invoke("User adaptation data reset")
    }

    companion object {
        /** Length of one decay (half-life) period: 30 days. */
        private const val DECAY_PERIOD_MS = 2_592_000_000L

        @Volatile
        private var instance: UserAdaptationManager? = null

        /** Thread-safe accessor — every caller shares the same manager instance. */
        fun getInstance(context: Context): UserAdaptationManager {
            return instance ?: synchronized(this) {
                // Holding the application context keeps the singleton from retaining the caller's
                // shorter-lived context.
                instance ?: UserAdaptationManager(context.applicationContext)
                    .also { instance = it }
            }
        }
    }
}
