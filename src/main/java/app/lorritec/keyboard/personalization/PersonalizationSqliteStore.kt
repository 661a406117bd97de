/*
 * Keeps the learned-word model in memory and mirrors its changes into a versioned SQLite database.
 * Construction loads the stored words, pairs and tendency rows into the model on a private
 * single-thread executor; until that succeeds the hydrated flag stays false, and both the write
 * gate and maintenance refuse to act. Each change travels as a delta stamped with the clear
 * generations current when it was made and is written in one transaction. A failed write leaves
 * the delta in an in-memory queue that is drained before the next write. Clearing bumps those
 * generations, so queued or in-flight deltas shed whatever the clear made stale before they reach
 * disk. The outer lock serializes database work and the queue, while the model's own monitor
 * guards the model and the generation counters.
 */
package app.lorritec.keyboard.personalization

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.ml.CaptureSessionGuard

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Opens the database at schema version 3. capacityProvider is handed to the model, and getStats
 * calls it again on every request.
 */
class PersonalizationSqliteStore(
    context: Context,
    capacityProvider: () -> Int,
) : SQLiteOpenHelper(context, DB, null, 3) {

    /**
     * In-memory learned state; the methods here read and change it under its own monitor.
     */
    @JvmField val model = PersonalizationModel(capacityProvider)
    /**
     * Uses a single worker thread. Because init queues hydrate first, every task queued later
     * through this executor (writeDelta, maybeCleanup) runs after the load attempt has finished,
     * and tasks never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "PersonalizationSqlite") }
    /**
     * Outer lock for database work and the pending queue. Every method here that takes both this
     * lock and the model's monitor takes this one first, as clearLearned, flushDeltaAt and hydrate
     * do.
     */
    @JvmField val lock = Any()
    /**
     * Bumped only when unigrams and bigrams are cleared together; pruneDelta drops a pending delta
     * stamped with an older value as a whole.
     */
    private val clearGen = AtomicLong(0L)
    /**
     * Set once the stored rows are in the model, even if the follow-up cleanup write fails;
     * nothing in this class sets it back to false.
     */
    @JvmField val hydrated = AtomicBoolean(false)
    /**
     * Wall-clock time of the last maintenance run claimed by maybeCleanup; starting at zero lets
     * the first call through.
     */
    @JvmField val lastCleanupMillis = AtomicLong(0L)

    /** Whether the store is in service: it has loaded what the database holds (hydrated). */
    val enabled: AtomicBoolean get() = hydrated

    /** Whether the database opens for writing. */
    fun isAvailable(): Boolean = try {
        // Getting the writable database opens the file and runs onCreate or onUpgrade first when
        // needed, so a failure in those also yields false.
        writableDatabase
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Deltas not yet written, oldest first. queueDelta creates the queue lazily, and the callers
     * in this class hold lock whenever they touch it.
     */
    @JvmField var pendingDeltas: ArrayDeque<PendingDelta>? = null

    /**
     * Per-area clear generations, bumped by clearLearned under the model's monitor: unigramGen on
     * word clears, bigramGen on pair clears, tendencyGen on a full clear. pruneDelta compares them
     * with the values stamped on a delta.
     */
    private var unigramGen = 0L
    private var bigramGen = 0L
    @JvmField var tendencyGen = 0L

    @Volatile
    @JvmField var listeners: CopyOnWriteArrayList<() -> Unit>? = null

    init {
        // Load the persisted state on the store's own thread.
        executor.execute { hydrate(System.currentTimeMillis()) }
    }

    private val listenerLock = Any()

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PersonalizationSqliteStore? = null

        private const val DB = "personalization_dynamic.db"
        // Queue length at which queueDelta compacts before appending.
        private const val MAX_PENDING = 256
        // One day in milliseconds: 24 × 60 × 60 × 1000.
        private const val CLEANUP_INTERVAL_MS = 86_400_000L

        // Returns a signed nudge toward the word's learned language for English or Vietnamese, and
        // 0 for any other code. The shift is (vi − en) × 0.35 / (vi + en + 2). With vi = 3 and en
        // = 1 it is 2 × 0.35 / 6 ≈ 0.117, returned as +0.117 for VI and −0.117 for EN. With both
        // scores at zero the result is 0.
        fun languageBias(store: PersonalizationSqliteStore, word: String, lang: LanguageCode): Float {
            val nowMs = System.currentTimeMillis()
            val model = store.model
            // Both scores are read inside one model monitor section, so they come from the same
            // state.
            return synchronized(model) {
                if (lang == LanguageCode.EN || lang == LanguageCode.VI) {
                    val viScore = PersonalizationModel.languageScore(nowMs, model, word, "vi")
                    val enScore = PersonalizationModel.languageScore(nowMs, model, word, "en")
                    val shift = (viScore - enScore) * 0.35f / (viScore + 2.0f + enScore)
                    // Only a nonzero shift is negated for English, so a zero comes back as 0f
                    // rather than -0f.
                    if (lang != LanguageCode.VI && shift != 0f) -shift else shift
                } else {
                    0f
                }
            }
        }

        fun getInstance(context: Context): PersonalizationSqliteStore = get(context)

        /** What hands out the shared store (its get), as settings.BackgroundInitTask names it. */
        @JvmField val instanceProvider = this

        // Builds the store with double-checked creation: the volatile read serves the common path,
        // and the synchronized re-check ensures only one store, and so one executor and one
        // hydrate, is built. The application context is kept rather than the caller's. The
        // capacity lambda re-reads the learned-word capacity from the direct-boot-aware
        // preferences on every call.
        fun get(context: Context): PersonalizationSqliteStore =
            instance ?: synchronized(this) {
                instance ?: run {
                    val appContext = context.applicationContext
                    val preferences = DirectBootAwarePreferences.get_shared_preferences(appContext)
                    PersonalizationSqliteStore(appContext) {
                        PersonalizationSettings.learnedWordCapacity(preferences)
                    }.also { instance = it }
                }
            }
    }

    /**
     * Writes one stamped delta after first draining the queue, so deltas reach disk in the order
     * they were recorded. If the queue cannot be drained, or this write throws, the delta is
     * queued instead. Pruning against the current generations happens right before each use, so a
     * clear issued while the delta waited is honoured. Callers in this class hold lock.
     */
    fun writePending(pending: PendingDelta) {
        if (!flushPending()) {
            val safe = pruneDelta(pending)
            // The unpruned delta is queued; flushPending or prunePending prunes it again later,
            // against the generations current then.
            if (!safe.isEmpty()) queueDelta(pending)
            return
        }

        val safe = pruneDelta(pending)
        if (safe.isEmpty()) return
        try {
            SqliteStorage.writeDelta(writableDatabase, safe)
        } catch (error: Exception) {
            Log.w("PersonalizationSqlite", "Personalization SQLite write failed (${error.javaClass.simpleName})")
            queueDelta(pending)
        }
    }

    /**
     * Gates a learning write. The store must be hydrated, no timeout may remain, the field must
     * allow learning, and open writes must be allowed. It then uses the planned capture token, or
     * starts a capture when none was planned. It returns false if no token results, and otherwise
     * leaves the answer to the guard's canCommitWrite with the same flags.
     */
    fun tryBeginWrite(
        plannedCaptureToken: CaptureSessionGuard.CaptureToken?,
        captureSessionGuard: CaptureSessionGuard,
        timeoutRemaining: Boolean,
        fieldAllowsLearning: Boolean,
        allowOpenWrite: Boolean,
    ): Boolean {
        if (hydrated.get() && !timeoutRemaining && fieldAllowsLearning && allowOpenWrite) {
            // A null from beginCapture means no capture could start, so the write is refused.
            val captureToken = plannedCaptureToken ?: captureSessionGuard.beginCapture() ?: return false
            return captureSessionGuard.canCommitWrite(
                captureToken,
                timeoutRemaining,
                fieldAllowsLearning,
                allowOpenWrite,
            )
        }
        return false
    }

    /**
     * Deletes learned data from disk first and only then from memory, so a failed delete returns
     * false and leaves the model and the generations untouched. Clearing unigrams also clears
     * mistype tendencies and global rejections (scope * or empty). Clearing bigrams also clears
     * scoped rejections. Clearing both clears every tendency table.
     */
    fun clearLearned(
        includeUnigrams: Boolean,
        includeBigrams: Boolean,
    ): Boolean {
        synchronized(lock) {
            try {
                val db = writableDatabase
                SqliteStorage.writeDelta(
                    db = db,
                    delta = PersonalizationModel.Delta(
                        clearUnigrams = includeUnigrams,
                        clearBigrams = includeBigrams,
                        clearTendencies = includeUnigrams && includeBigrams,
                        clearMistypes = includeUnigrams,
                        clearGlobalRejections = includeUnigrams,
                        clearScopedRejections = includeBigrams,
                    ),
                )
            } catch (error: Exception) {
                Log.w("PersonalizationSqlite", "Personalization SQLite clear failed (${error.javaClass.simpleName})")
                return false
            }
            // Bumping the generations under the model's monitor makes every earlier-stamped delta
            // look stale to pruneDelta. A full clear also bumps clearGen, which empties such
            // deltas outright.
            synchronized(model) {
                if (includeUnigrams) unigramGen++
                if (includeBigrams) bigramGen++
                if (includeUnigrams && includeBigrams) {
                    tendencyGen++
                    clearGen.incrementAndGet()
                    model.clear()
                } else if (includeUnigrams) {
                    model.clearUnigrams()
                } else if (includeBigrams) {
                    model.clearBigrams()
                }
            }
            // Drops queued deltas that pruning now leaves empty; the rest stay and are pruned
            // again when flushed.
            prunePending()
        }
        return true
    }

    /**
     * Writes queued deltas oldest first and drops any that pruning empties. On the first failure
     * it logs, stops and returns false, leaving that delta and everything after it queued for the
     * next attempt. It returns true when the queue is absent or has been drained.
     */
    fun flushPending(): Boolean {
        val pending = pendingDeltas ?: return true
        while (pending.isNotEmpty()) {
            val delta = pruneDelta(pending.first())
            if (delta.isEmpty()) {
                pending.removeFirst()
                continue
            }
            try {
                SqliteStorage.writeDelta(writableDatabase, delta)
                // Removed only after a successful write, so a throw leaves the delta at the head
                // for retry.
                pending.removeFirst()
            } catch (error: Exception) {
                Log.w("PersonalizationSqlite", "Personalization SQLite retry failed (${error.javaClass.simpleName})")
                return false
            }
        }
        return true
    }

    /**
     * Runs the model's maintenance at nowMs and persists the resulting delta, stamped with the
     * current generations. It does nothing before hydration, so maintenance never runs on an
     * unloaded model, and nothing when maintenance changes nothing.
     */
    fun flushDeltaAt(nowMs: Long) {
        synchronized(lock) {
            if (!hydrated.get()) return
            val snapshot: PendingDelta
            synchronized(model) {
                val delta = model.runMaintenance(nowMs)
                if (delta.isEmpty()) return
                snapshot = PendingDelta(delta, clearGen.get(), unigramGen, bigramGen, tendencyGen)
            }
            writePending(snapshot)
        }
    }

    /**
     * Stamps the delta with the generations read on the calling thread and hands the write to the
     * store's thread. A clear that lands before the task runs is therefore seen by pruneDelta as
     * newer than the stamp.
     */
    fun writeDelta(delta: PersonalizationModel.Delta) {
        val pending = PendingDelta(delta, clearGen.get(), unigramGen, bigramGen, tendencyGen)
        executor.execute { synchronized(lock) { writePending(pending) } }
    }

    /**
     * Appends a delta to the retry queue. Once the queue holds MAX_PENDING (256) or more entries,
     * it first drops entries that pruning empties. It then folds runs of adjacent entries with
     * identical stamps into one merged delta, and appends the new entry afterwards.
     */
    fun queueDelta(pending: PendingDelta) {
        var queue = pendingDeltas
        if (queue == null) {
            queue = ArrayDeque()
            pendingDeltas = queue
        }
        if (queue.size >= MAX_PENDING) {
            prunePending()
            if (queue.size >= 2) {
                // Fold neighbouring deltas recorded under the same generations into one.
                val merged = ArrayDeque<PendingDelta>(queue.size)
                for (current in queue) {
                    val last = merged.lastOrNull()
                    // Only adjacent entries with identical stamps merge, since no clear happened
                    // between them and merging cannot carry data across a clear. For example,
                    // stamps A, A, B, A fold to A, B, A.
                    if (last != null &&
                        last.clearGen == current.clearGen &&
                        last.unigramGen == current.unigramGen &&
                        last.bigramGen == current.bigramGen &&
                        last.tendencyGen == current.tendencyGen
                    ) {
                        merged.removeLast()
                        merged.addLast(
                            PendingDelta(
                                mergeDeltas(last.delta, current.delta),
                                last.clearGen,
                                last.unigramGen,
                                last.bigramGen,
                                last.tendencyGen,
                            ),
                        )
                        continue
                    }
                    merged.addLast(current)
                }
                // The compacted list replaces the queue's contents in place, so the pendingDeltas
                // reference stays the same object.
                queue.clear()
                queue.addAll(merged)
            }
        }
        queue.addLast(pending)
    }

    /**
     * Combines two deltas into one that has the effect of writing older and then newer. A clear in
     * newer discards older's rows of that kind. Newer's removals cancel older's upserts of the
     * same key, and newer's upserts replace older's per key. Older removals stay even when newer
     * re-adds the key, because writeDelta deletes before it upserts and the re-added row still
     * ends up present. Clear flags are OR'd.
     */
    private fun mergeDeltas(
        older: PersonalizationModel.Delta,
        newer: PersonalizationModel.Delta,
    ): PersonalizationModel.Delta {
        val clearUnigrams = older.clearUnigrams || newer.clearUnigrams
        val clearBigrams = older.clearBigrams || newer.clearBigrams

        val removedUnigrams = LinkedHashSet<String>()
        // Older removals are dropped when newer clears the table, because the clear deletes those
        // rows anyway.
        if (!newer.clearUnigrams) removedUnigrams.addAll(older.removedUnigrams)
        removedUnigrams.addAll(newer.removedUnigrams)
        val unigrams = LinkedHashMap<String, PersonalizationModel.StoreWordUsage>()
        if (!newer.clearUnigrams) {
            for (word in older.unigrams) unigrams[word.key] = word
        }
        for (key in newer.removedUnigrams) unigrams.remove(key)
        for (word in newer.unigrams) unigrams[word.key] = word

        val removedBigrams = LinkedHashSet<Pair<String, String>>()
        if (!newer.clearBigrams) removedBigrams.addAll(older.removedBigrams)
        removedBigrams.addAll(newer.removedBigrams)
        val bigrams = LinkedHashMap<Pair<String, String>, PersonalizationModel.Bigram>()
        if (!newer.clearBigrams) {
            for (bigram in older.bigrams) bigrams[bigram.prevKey to bigram.nextKey] = bigram
        }
        for (key in newer.removedBigrams) bigrams.remove(key)
        for (bigram in newer.bigrams) bigrams[bigram.prevKey to bigram.nextKey] = bigram

        // Older tendency entries survive unless newer clears all tendencies or clears their kind
        // or scope. Newer's entries, including null deletions, then override by key through the
        // map sum.
        val baseTendencies: Map<PersonalizationModel.TendencyKey, PersonalizationModel.TendencyValue?> =
            if (newer.clearTendencies) {
                emptyMap()
            } else {
                val kept = LinkedHashMap<PersonalizationModel.TendencyKey, PersonalizationModel.TendencyValue?>()
                for ((key, value) in older.tendencies) {
                    if (newer.clearMistypes && key.kind == PersonalizationModel.TendencyKind.MISTYPE) continue
                    // Scope * or empty marks a global rejection and any other scope a scoped one,
                    // the same split writeDelta uses for its scope deletes.
                    if (newer.clearGlobalRejections && key.kind == PersonalizationModel.TendencyKind.REJECTION &&
                        (key.scope == "*" || key.scope.isEmpty())
                    ) {
                        continue
                    }
                    if (newer.clearScopedRejections && key.kind == PersonalizationModel.TendencyKind.REJECTION &&
                        key.scope != "*" && key.scope.isNotEmpty()
                    ) {
                        continue
                    }
                    kept[key] = value
                }
                kept
            }

        return PersonalizationModel.Delta(
            unigrams.values.toList(),
            removedUnigrams.toList(),
            bigrams.values.toList(),
            removedBigrams.toList(),
            clearUnigrams,
            clearBigrams,
            baseTendencies + newer.tendencies,
            older.clearTendencies || newer.clearTendencies,
            older.clearMistypes || newer.clearMistypes,
            older.clearGlobalRejections || newer.clearGlobalRejections,
            older.clearScopedRejections || newer.clearScopedRejections,
        )
    }

    /**
     * Reports counts and a time range for the whole model under its monitor. oldest and newest
     * span unigram last-use times, each pair's dominant last-use time and every tendency value;
     * both stay null when all of these are empty. Capacity is reported as at least 100, so a
     * provider returning 30 shows as 100.
     */
    fun getStats(): PersonalizationModel.ModelStats =
        synchronized(model) {
            var oldest: Long? = null
            var newest: Long? = null
            for (word in model.unigrams.values) {
                oldest = if (oldest == null) word.lastUsedMs else minOf(oldest, word.lastUsedMs)
                newest = if (newest == null) word.lastUsedMs else maxOf(newest, word.lastUsedMs)
            }
            for (byNext in model.bigramsByPrev.values) {
                for (bigram in byNext.values) {
                    oldest = if (oldest == null) bigram.dominantLastUsed else minOf(oldest, bigram.dominantLastUsed)
                    newest = if (newest == null) bigram.dominantLastUsed else maxOf(newest, bigram.dominantLastUsed)
                }
            }
            for (table in model.tendencyTables.values) {
                for (value in table.values) {
                    oldest = if (oldest == null) value.lastUsedMs else minOf(oldest, value.lastUsedMs)
                    newest = if (newest == null) value.lastUsedMs else maxOf(newest, value.lastUsedMs)
                }
            }
            PersonalizationModel.ModelStats(
                model.unigrams.size,
                model.bigramCount,
                model.capacityProvider().coerceAtLeast(100),
                model.bigramCapacity,
                model.perContextCapacity,
                oldest,
                newest,
                model.tendencyTables.getValue(PersonalizationModel.TendencyKind.REJECTION).size,
                model.tendencyTables.getValue(PersonalizationModel.TendencyKind.MISTYPE).size,
                model.tendencyTables.getValue(PersonalizationModel.TendencyKind.APP_LANGUAGE).size,
            )
        }

    /**
     * Lists every pair across all previous words, ordered by dominant usage descending, then most
     * recent use, then next key alphabetically. The list is built under the model's monitor and
     * returned as a new list.
     */
    fun getSortedBigrams(): List<PersonalizationModel.Bigram> =
        synchronized(model) {
            model.bigramsByPrev.values.asSequence()
                .flatMap { it.values.asSequence() }
                .sortedWith(
                    compareByDescending<PersonalizationModel.Bigram> { it.dominantUsage }
                        .thenByDescending { it.dominantLastUsed }
                        .thenBy { it.nextKey },
                )
                .take(Int.MAX_VALUE)
                .toList()
        }

    /** The learned pairs, most used first, at most [limit]. */
    fun getTopBigrams(limit: Int): List<PersonalizationModel.Bigram> = getSortedBigrams().take(limit.coerceAtLeast(0))

    /**
     * Lists learned words by usage, then most recent use, both descending. A negative limit is
     * treated as 0 and yields an empty list.
     */
    fun getTopUnigrams(limit: Int): List<PersonalizationModel.StoreWordUsage> =
        synchronized(model) {
            model.unigrams.values
                .sortedWith(
                    compareByDescending<PersonalizationModel.StoreWordUsage> { it.usage }
                        .thenByDescending { it.lastUsedMs },
                )
                .take(limit.coerceAtLeast(0))
        }

    /**
     * A fresh database gets the full schema at once: base tables and indexes, then the
     * explicit_count columns and the three tendency tables that onUpgrade adds for stored versions
     * below 3.
     */
    override fun onCreate(db: SQLiteDatabase) {
        SqliteStorage.createTables(db)
        SqliteStorage.addExplicitCountColumns(db)
    }

    /**
     * Steps apply in order from the stored version. Below 2, the per-language pair table is
     * created and seeded with one row per existing pair under that pair's stored language. Below
     * 3, the explicit_count columns and the tendency tables are added. A version 1 file therefore
     * runs both steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            SqliteStorage.createTables(db)
            // OR IGNORE skips any pair and language that already has a row, so the copy does not
            // fail on the primary key.
            db.execSQL(
                """
                INSERT OR IGNORE INTO learned_bigram_langs
                    (prev_key, next_key, lang, next_surface, usage_count, last_used_ms)
                SELECT prev_key, next_key, lang, next_surface, usage_count, last_used_ms
                FROM learned_bigrams
                """.trimIndent(),
            )
        }
        if (oldVersion < 3 && newVersion >= 3) {
            SqliteStorage.addExplicitCountColumns(db)
        }
    }

    /**
     * Loads every stored row into the model once; later calls return at once. The model turns the
     * rows into its state and returns a cleanup delta, which is written right away or queued if
     * the write fails. hydrated is set before that write, so a cleanup failure still leaves the
     * store in service. If reading throws, the error is logged and hydrated stays false, so
     * tryBeginWrite and flushDeltaAt keep refusing until hydrate succeeds.
     */
    fun hydrate(nowMs: Long) {
        synchronized(lock) {
            if (hydrated.get()) {
                return
            }
            try {
                val db = readableDatabase
                val unigrams = SqliteStorage.readUnigrams(db)
                val bigrams = SqliteStorage.readBigrams(db)
                val cleanup = model.loadFromStorage(
                    unigrams,
                    bigrams,
                    nowMs,
                    SqliteStorage.readTendencies(db),
                )
                hydrated.set(true)
                if (!cleanup.isEmpty()) {
                    // The stamp is taken before the write, so a queued cleanup is later pruned
                    // against the generations of the moment it was produced.
                    val pending = synchronized(model) {
                        PendingDelta(cleanup, clearGen.get(), unigramGen, bigramGen, tendencyGen)
                    }
                    try {
                        SqliteStorage.writeDelta(writableDatabase, cleanup)
                    } catch (error: Exception) {
                        Log.w("PersonalizationSqlite", "Personalization SQLite hydrate cleanup deferred (${error.javaClass.simpleName})")
                        queueDelta(pending)
                    }
                }
            } catch (error: Exception) {
                Log.w("PersonalizationSqlite", "Personalization SQLite hydrate skipped (${error.javaClass.simpleName})")
            }
        }
    }

    /**
     * Schedules maintenance at most once per CLEANUP_INTERVAL_MS. With a last run at 1,000 ms, a
     * call at 86,400,999 ms is skipped and one at 86,401,000 ms proceeds. compareAndSet lets only
     * one of several racing callers claim the slot. The slot counts as used even if flushDeltaAt
     * then does nothing because the store is not hydrated.
     */
    fun maybeCleanup(nowMs: Long) {
        val last = lastCleanupMillis.get()
        if (nowMs - last < CLEANUP_INTERVAL_MS) return
        if (!lastCleanupMillis.compareAndSet(last, nowMs)) return
        executor.execute { flushDeltaAt(nowMs) }
    }

    // Drops the parts of a pending delta that a clear issued after it has made stale.
    fun pruneDelta(pending: PendingDelta): PersonalizationModel.Delta {
        // The stamps are compared with the live generations under the model's monitor. A different
        // clearGen means a full clear came after the delta, so nothing of it survives.
        synchronized(model) {
            if (clearGen.get() != pending.clearGen) return PersonalizationModel.Delta()
            val topChanged = pending.unigramGen != unigramGen
            val bigramsChanged = pending.bigramGen != bigramGen
            val tendenciesChanged = pending.tendencyGen != tendencyGen
            // Once tendencyGen has moved, all tendencies are dropped. A unigram clear drops
            // mistypes and global rejections, a bigram clear drops scoped rejections, and
            // app-language entries pass either way. For example, a delta stamped unigramGen 4 and
            // bigramGen 2, checked after clearLearned(true, false) raised unigramGen to 5, keeps
            // its pairs and scoped rejections but loses its words, mistypes and global rejections.
            val scopedTendencies = when {
                tendenciesChanged -> emptyMap()
                topChanged || bigramsChanged -> pending.delta.tendencies.filterKeys { key ->
                    (!topChanged || !(key.kind == PersonalizationModel.TendencyKind.MISTYPE ||
                        key.kind == PersonalizationModel.TendencyKind.REJECTION && (key.scope == "*" || key.scope.isEmpty()))) &&
                        (!bigramsChanged || key.kind != PersonalizationModel.TendencyKind.REJECTION ||
                            key.scope == "*" || key.scope.isEmpty())
                }
                else -> pending.delta.tendencies
            }
            // Each changed area also loses its upserts, its removals and the clear flags tied to
            // it. clearTendencies survives only while tendencyGen is unchanged.
            val trimmed = when {
                topChanged && bigramsChanged -> PersonalizationModel.Delta(
                    tendencies = scopedTendencies,
                    clearTendencies = pending.delta.clearTendencies && !tendenciesChanged,
                )
                topChanged -> pending.delta.copy(
                    unigrams = emptyList(),
                    removedUnigrams = emptyList(),
                    tendencies = scopedTendencies,
                    clearTendencies = pending.delta.clearTendencies && !tendenciesChanged,
                    clearMistypes = false,
                    clearGlobalRejections = false,
                )
                bigramsChanged -> pending.delta.copy(
                    bigrams = emptyList(),
                    removedBigrams = emptyList(),
                    tendencies = scopedTendencies,
                    clearTendencies = pending.delta.clearTendencies && !tendenciesChanged,
                    clearScopedRejections = false,
                )
                tendenciesChanged -> pending.delta.copy(
                    tendencies = emptyMap(),
                    clearTendencies = false,
                    clearMistypes = false,
                    clearGlobalRejections = false,
                    clearScopedRejections = false,
                )
                else -> pending.delta
            }
            return model.reconcile(trimmed)
        }
    }

    /**
     * Removes queued entries that pruning now empties. Survivors are kept unpruned and are pruned
     * again when flushed.
     */
    fun prunePending() {
        val pending = pendingDeltas ?: return
        if (pending.isEmpty()) return
        pending.retainAll { pruneDelta(it).isEmpty().not() }
    }

    /**
     * A delta together with the four generation values current when it was recorded. pruneDelta
     * compares them with the live counters to strip what later clears made stale.
     */
    data class PendingDelta(
        val delta: PersonalizationModel.Delta,
        val clearGen: Long,
        val unigramGen: Long,
        val bigramGen: Long,
        val tendencyGen: Long,
    )

    /** Writes a forget plan: deletes its words and pairs from the database. */
    object ForgetWriter {
        /**
         * Only removals are set, so writeDelta deletes each plan word's unigram row and each plan
         * pair's rows in both pair tables, in one transaction.
         */
        @JvmStatic
        fun write(db: SQLiteDatabase, plan: PersonalizationModel.ForgetPlan) =
            SqliteStorage.writeDelta(db, PersonalizationModel.Delta(removedUnigrams = plan.words, removedBigrams = plan.bigrams))
    }

    /**
     * Maps deltas to and from six tables: one for words, two for pairs, and three tendency tables
     * keyed by (scope, target).
     */
    object SqliteStorage {
        /**
         * Maps each tendency kind to its table. getValue in writeDelta requires every kind written
         * to appear here, and the full tendency clear empties each listed table.
         */
        val tableNamesByKind = mapOf(
            PersonalizationModel.TendencyKind.REJECTION to "rejections",
            PersonalizationModel.TendencyKind.MISTYPE to "mistype_tendencies",
            PersonalizationModel.TendencyKind.APP_LANGUAGE to "app_language_usage",
        )

        /**
         * Applied by createTables; IF NOT EXISTS lets them run again on upgrade.
         */
        @JvmField val indexStatements = listOf(
            "CREATE INDEX IF NOT EXISTS idx_unigrams_folded ON learned_unigrams (folded_key)",
            "CREATE INDEX IF NOT EXISTS idx_unigrams_last_used ON learned_unigrams (last_used_ms)",
            "CREATE INDEX IF NOT EXISTS idx_bigrams_prev ON learned_bigrams (prev_key)",
            "CREATE INDEX IF NOT EXISTS idx_bigrams_last_used ON learned_bigrams (last_used_ms)",
            "CREATE INDEX IF NOT EXISTS idx_bigram_langs_last_used ON learned_bigram_langs (last_used_ms)",
        )

        /**
         * Applies a delta in one transaction, so a throw anywhere rolls back everything it did.
         * The order is whole-table clears, then key removals, then word and pair upserts, then
         * tendency clears and tendency writes. A key that the same delta both removes and re-adds
         * therefore ends up present. An empty delta opens no transaction.
         */
        @JvmStatic
        fun writeDelta(db: SQLiteDatabase, delta: PersonalizationModel.Delta) {
            if (delta.isEmpty()) return
            db.beginTransaction()
            try {
                if (delta.clearUnigrams) db.delete("learned_unigrams", null, null)
                if (delta.clearBigrams) {
                    db.delete("learned_bigrams", null, null)
                    db.delete("learned_bigram_langs", null, null)
                }
                for (surface in delta.removedUnigrams) db.delete("learned_unigrams", "surface_key=?", arrayOf(surface))
                for (bigram in delta.removedBigrams) {
                    db.delete("learned_bigrams", "prev_key=? AND next_key=?", arrayOf(bigram.first, bigram.second))
                    db.delete("learned_bigram_langs", "prev_key=? AND next_key=?", arrayOf(bigram.first, bigram.second))
                }

                // replaceOrThrow overwrites the row with the same surface_key and throws on
                // failure, which aborts the transaction.
                delta.unigrams.forEach { word ->
                    db.replaceOrThrow("learned_unigrams", null, ContentValues().apply {
                        put("surface_key", word.key)
                        put("preferred_surface", word.displaySurface)
                        put("folded_key", word.folded)
                        put("lang", word.langTag)
                        put("usage_count", word.usage)
                        put("explicit_count", word.explicitUsage)
                        put("proper_case_count", word.properCaseCount)
                        put("lower_case_count", word.lowerCaseCount)
                        put("first_used_ms", word.firstUsedMs)
                        put("last_used_ms", word.lastUsedMs)
                    })
                }

                delta.bigrams.forEach { bigram ->
                    db.replaceOrThrow("learned_bigrams", null, ContentValues().apply {
                        put("prev_key", bigram.prevKey)
                        put("next_key", bigram.nextKey)
                        put("next_surface", bigram.nextSurface)
                        put("next_folded", bigram.nextFolded)
                        put("lang", bigram.dominantLangKey)
                        put("usage_count", bigram.dominantUsage)
                        put("explicit_count", bigram.explicitUsage)
                        put("last_used_ms", bigram.dominantLastUsed)
                    })
                    // The pair's language rows are replaced wholesale: the old ones are deleted
                    // and one row is inserted per entry of usageByLang, so languages the pair no
                    // longer has disappear.
                    db.delete(
                        "learned_bigram_langs",
                        "prev_key=? AND next_key=?",
                        arrayOf(bigram.prevKey, bigram.nextKey),
                    )
                    bigram.usageByLang().forEach { (_, nestedLang) ->
                        db.replaceOrThrow("learned_bigram_langs", null, ContentValues().apply {
                            put("prev_key", bigram.prevKey)
                            put("next_key", bigram.nextKey)
                            put("lang", nestedLang.langKey)
                            put("next_surface", nestedLang.surface)
                            put("usage_count", nestedLang.usage)
                            put("explicit_count", nestedLang.explicitUsage)
                            put("last_used_ms", nestedLang.lastUsedMs)
                        })
                    }
                }

                // A full tendency clear empties all three tables, which covers the narrower clear
                // flags, hence the else.
                if (delta.clearTendencies) {
                    tableNamesByKind.values.forEach { db.delete(it, null, null) }
                } else {
                    if (delta.clearMistypes) db.delete(tableNamesByKind.getValue(PersonalizationModel.TendencyKind.MISTYPE), null, null)
                    if (delta.clearGlobalRejections) {
                        // Global rejections have scope * or an empty scope; the scoped delete
                        // below takes everything else.
                        db.delete(
                            tableNamesByKind.getValue(PersonalizationModel.TendencyKind.REJECTION),
                            "scope=? OR scope=?",
                            arrayOf("*", ""),
                        )
                    }
                    if (delta.clearScopedRejections) {
                        db.delete(
                            tableNamesByKind.getValue(PersonalizationModel.TendencyKind.REJECTION),
                            "scope!=? AND scope!=?",
                            arrayOf("*", ""),
                        )
                    }
                }

                delta.tendencies.forEach { (key, value) ->
                    val tableName = tableNamesByKind.getValue(key.kind)
                    // A null value marks a tendency to delete by (scope, target); any other value
                    // replaces the row.
                    if (value == null) {
                        db.delete(tableName, "scope=? AND target=?", arrayOf(key.scope, key.target))
                    } else {
                        db.replaceOrThrow(tableName, null, ContentValues().apply {
                            put("scope", key.scope)
                            put("target", key.target)
                            put("usage_count", value.usageCount)
                            put("last_used_ms", value.lastUsedMs)
                        })
                    }
                }
                // Without this mark endTransaction rolls back, which is what happens when any
                // statement above throws.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Reads every word row, fetching columns by their position in the listed order. The raw
         * lang text becomes both a LanguageCode and a normalized key, and a null tag is passed as
         * empty text for the key.
         */
        fun readUnigrams(db: SQLiteDatabase): ArrayList<PersonalizationModel.StoreWordUsage> {
            val out = ArrayList<PersonalizationModel.StoreWordUsage>()
            db.query(
                "learned_unigrams",
                arrayOf(
                    "surface_key",
                    "preferred_surface",
                    "folded_key",
                    "lang",
                    "usage_count",
                    "proper_case_count",
                    "lower_case_count",
                    "first_used_ms",
                    "last_used_ms",
                    "explicit_count",
                ),
                null,
                null,
                null,
                null,
                null,
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val lang = cursor.getString(3)
                    out += PersonalizationModel.StoreWordUsage(
                        key = cursor.getString(0),
                        displaySurface = cursor.getString(1),
                        folded = cursor.getString(2),
                        lang = LanguageCode.fromTag(lang),
                        usage = cursor.getInt(4),
                        properCaseCount = cursor.getInt(5),
                        lowerCaseCount = cursor.getInt(6),
                        firstUsedMs = cursor.getLong(7),
                        lastUsedMs = cursor.getLong(8),
                        langTag = PersonalizationModel.StoreKeyNormalizer.langKey(
                            lang.orEmpty(),
                            LanguageCode.fromTag(lang),
                        ),
                        explicitUsage = cursor.getInt(9),
                    )
                }
            }
            return out
        }

        /**
         * Builds pairs from two tables. Per-language rows are first grouped by (prev, next) and
         * normalized language key. Each main row then becomes a pair, built from its own columns
         * when it has no language rows and from those rows otherwise. Finally, language rows with
         * no main row still yield a pair, with the folded key computed from next.
         */
        fun readBigrams(db: SQLiteDatabase): ArrayList<PersonalizationModel.Bigram> {
            val langRows = LinkedHashMap<Pair<String, String>, LinkedHashMap<String, PersonalizationModel.BigramLang>>()

            db.query(
                "learned_bigram_langs",
                arrayOf("prev_key", "next_key", "lang", "next_surface", "usage_count", "last_used_ms", "explicit_count"),
                null,
                null,
                null,
                null,
                null,
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with a null previous or next key cannot be grouped and are skipped.
                    val prev = cursor.getString(0) ?: continue
                    val next = cursor.getString(1) ?: continue
                    val langTag = cursor.getString(2)
                    val lang = LanguageCode.fromTag(langTag)
                    val langKey = PersonalizationModel.StoreKeyNormalizer.langKey(langTag.orEmpty(), lang)
                    // A null surface falls back to the next key.
                    val surface = cursor.getString(3) ?: next
                    val nestedUsage = cursor.getInt(4)
                    val nestedLastUsed = cursor.getLong(5)
                    // Rows with zero or negative usage carry no learning and are skipped.
                    if (nestedUsage <= 0) continue
                    val nestedByKey = langRows.getOrPut(prev to next) { LinkedHashMap() }
                    // Two raw tags that normalize to the same key are merged. Counts combine
                    // through mergeCounts, the later last-use time is kept, and the surface comes
                    // from the newer row, with a tie going to the row read later.
                    nestedByKey[langKey] = when (val current = nestedByKey[langKey]) {
                        null -> PersonalizationModel.BigramLang(
                            langKey = langKey,
                            langTag = lang,
                            usage = nestedUsage,
                            lastUsedMs = nestedLastUsed,
                            surface = surface,
                            explicitUsage = cursor.getInt(6),
                        )
                        else -> current.copy(
                            usage = PersonalizationModel.StoreKeyNormalizer.mergeCounts(current.usage, nestedUsage),
                            lastUsedMs = maxOf(current.lastUsedMs, nestedLastUsed),
                            surface = if (nestedLastUsed >= current.lastUsedMs) surface else current.surface,
                            explicitUsage = PersonalizationModel.StoreKeyNormalizer.mergeCounts(current.explicitUsage, cursor.getInt(6)),
                        )
                    }
                }
            }

            val out = ArrayList<PersonalizationModel.Bigram>()
            val seen = HashSet<Pair<String, String>>()
            db.query(
                "learned_bigrams",
                arrayOf(
                    "prev_key",
                    "next_key",
                    "next_surface",
                    "next_folded",
                    "lang",
                    "usage_count",
                    "last_used_ms",
                    "explicit_count",
                ),
                null,
                null,
                null,
                null,
                null,
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val prev = cursor.getString(0)
                    val next = cursor.getString(1)
                    val nextSurface = cursor.getString(2)
                    val nextFolded = cursor.getString(3)
                    val dominantLangTag = cursor.getString(4)
                    val dominantUsage = cursor.getInt(5)
                    val dominantLastUsed = cursor.getLong(6)
                    val key = prev to next
                    seen += key
                    val nestedLangs = langRows[key].orEmpty()
                    // Without language rows the main row alone describes the pair, becoming a
                    // single-language pair whose one entry mirrors its dominant columns.
                    out += if (nestedLangs.isEmpty()) {
                        val dominantLang = LanguageCode.fromTag(dominantLangTag)
                        val dominantLangKey = PersonalizationModel.StoreKeyNormalizer.langKey(
                            dominantLangTag.orEmpty(),
                            LanguageCode.fromTag(dominantLangTag),
                        )
                        val explicitUsage = cursor.getInt(7)
                        PersonalizationModel.Bigram(
                            prevKey = prev,
                            nextKey = next,
                            nextSurface = nextSurface,
                            nextFolded = nextFolded,
                            dominantLangTag = dominantLang,
                            dominantUsage = dominantUsage,
                            dominantLastUsed = dominantLastUsed,
                            dominantLangKey = dominantLangKey,
                            langUsages = mapOf(
                                dominantLangKey to PersonalizationModel.BigramLang(
                                    langKey = dominantLangKey,
                                    langTag = dominantLang,
                                    usage = dominantUsage,
                                    lastUsedMs = dominantLastUsed,
                                    surface = nextSurface,
                                    explicitUsage = explicitUsage,
                                ),
                            ),
                            explicitUsage = explicitUsage,
                        )
                    } else {
                        PersonalizationModel.StoreKeyNormalizer.bigramFromLangs(prev, next, nextFolded, nestedLangs)
                    }
                }
            }

            // Language rows whose pair has no main row are still loaded, so a pair held in only
            // one of the two tables is not dropped.
            langRows.forEach { (key, nestedByKey) ->
                if (key !in seen && nestedByKey.isNotEmpty()) {
                    out += PersonalizationModel.StoreKeyNormalizer.bigramFromLangs(
                        key.first,
                        key.second,
                        PersonalizationModel.StoreKeyNormalizer.foldKey(key.second),
                        nestedByKey,
                    )
                }
            }
            return out
        }

        /**
         * Reads all three tendency tables into one map keyed by kind, scope and target. Each
         * table's (scope, target) primary key keeps keys unique, so no entry overwrites another.
         */
        fun readTendencies(db: SQLiteDatabase): LinkedHashMap<PersonalizationModel.TendencyKey, PersonalizationModel.TendencyValue> {
            val out = LinkedHashMap<PersonalizationModel.TendencyKey, PersonalizationModel.TendencyValue>()
            tableNamesByKind.forEach { (kind, tableName) ->
                db.query(tableName, arrayOf("scope", "target", "usage_count", "last_used_ms"), null, null, null, null, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        out[PersonalizationModel.TendencyKey(kind, cursor.getString(0), cursor.getString(1))] =
                            PersonalizationModel.TendencyValue(cursor.getInt(2), cursor.getLong(3))
                    }
                }
            }
            return out
        }

        /**
         * Creates the word, pair and per-language pair tables and their indexes. IF NOT EXISTS
         * lets onUpgrade call it on a database that already has some of them.
         */
        fun createTables(db: SQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS learned_unigrams (
                    surface_key TEXT PRIMARY KEY NOT NULL,
                    preferred_surface TEXT NOT NULL,
                    folded_key TEXT NOT NULL,
                    lang TEXT NOT NULL,
                    usage_count INTEGER NOT NULL,
                    proper_case_count INTEGER NOT NULL DEFAULT 0,
                    lower_case_count INTEGER NOT NULL DEFAULT 0,
                    first_used_ms INTEGER NOT NULL,
                    last_used_ms INTEGER NOT NULL
                )
                """.trimIndent(),
            )
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS learned_bigrams (
                    prev_key TEXT NOT NULL,
                    next_key TEXT NOT NULL,
                    next_surface TEXT NOT NULL,
                    next_folded TEXT NOT NULL,
                    lang TEXT NOT NULL,
                    usage_count INTEGER NOT NULL,
                    last_used_ms INTEGER NOT NULL,
                    PRIMARY KEY (prev_key, next_key)
                )
                """.trimIndent(),
            )
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS learned_bigram_langs (
                    prev_key TEXT NOT NULL,
                    next_key TEXT NOT NULL,
                    lang TEXT NOT NULL,
                    next_surface TEXT NOT NULL,
                    usage_count INTEGER NOT NULL,
                    last_used_ms INTEGER NOT NULL,
                    PRIMARY KEY (prev_key, next_key, lang)
                )
                """.trimIndent(),
            )
            indexStatements.forEach(db::execSQL)
        }

        /**
         * Adds explicit_count (default 0) to the word and both pair tables, and creates the three
         * tendency tables keyed by (scope, target). It runs once per database: from onCreate for a
         * new file, or from onUpgrade when the stored version is below 3.
         */
        fun addExplicitCountColumns(db: SQLiteDatabase) {
            listOf("learned_unigrams", "learned_bigrams", "learned_bigram_langs").forEach { table ->
                db.execSQL("ALTER TABLE $table ADD COLUMN explicit_count INTEGER NOT NULL DEFAULT 0")
            }
            tableNamesByKind.values.forEach { table ->
                db.execSQL(
                    """CREATE TABLE $table (
                    scope TEXT NOT NULL, target TEXT NOT NULL, usage_count INTEGER NOT NULL,
                    last_used_ms INTEGER NOT NULL, PRIMARY KEY(scope, target))""",
                )
            }
        }
    }

    /**
     * Bundles a field's learning permissions with the capture guard and an optional planned
     * capture token.
     */
    data class WriteAccess(
        val allowUnigramLearn: Boolean,
        val allowBigramLearn: Boolean,
        val isPasswordField: Boolean,
        val fieldAllowsPersonalizedLearning: Boolean,
        val fieldAllowsLearning: Boolean,
        val sessionGuard: CaptureSessionGuard,
        val captureToken: CaptureSessionGuard.CaptureToken?,
    )
}
