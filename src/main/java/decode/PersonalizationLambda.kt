/*
 * Dispatches by caseIndex to small lookups and transforms, with one large branch that forgets a
 * personalized word. That branch holds the SQLite store's lock and builds a forget plan from the
 * in-memory model. It writes the plan to the database outside the model lock, then compares a
 * snapshot of the word's model entries from before the write with one taken after. If they differ
 * it retries, up to eight times; only a finished forget goes on to strip matching entries from the
 * separate usage store. Other branches undo one level of HTML entity escaping and give
 * sensitive-data candidates a sort rank.
 */
package decode

import android.content.Context
import android.util.Log
import app.detect.ClipboardItemKind
import app.detect.SensitiveDataDetector
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.lorritec.keyboard.personalization.PersonalizationStore
import app.lorritec.keyboard.personalization.UserWordUsage
import app.vietnamese.TextTransforms
import persist.Persistence
import settings.WordRow
import settings.wordMatchKey

class PersonalizationLambda(
    private val caseIndex: Int,
    private val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val lower = p1 as String
            val consonant =  captured as HashSet<Char>; WordForms.filterChars(lower, consonant)
        }
        1 -> {
            val lower = p1 as String
            // True only when the lowercase form is among the bundle's custom words.
            val consonant =  captured as Engine.LexiconBundle; consonant.customWords.contains(lower)
        }
        2 -> {
            val k = p1 as String
            // Returns null when no preference is stored for k.
            val consonant =  captured as Map<String, WordForms.Preference>; consonant[k]
        }
        3 -> {
            val selected = p1 as u0.p_2
            val consonant =  captured as P.c0_2<Boolean>; consonant.value = selected.N()
            Unit
        }
        4 -> {
        // Forgets one word row and returns whether it was forgotten; the captured value must be a
        // Context.
        val context = captured as Context
        val item = p1 as WordRow
        val store = PersonalizationSqliteStore.get(context)
        val word = item.word
        val key = PersonalizationModel.normalizeKey(word)
        var forgotten = false
        // If the store is disabled or unavailable, forgotten stays false and the usage store is
        // left untouched.
        synchronized(store.lock) {
            if (store.enabled.get() && store.isAvailable()) {
                var lastPlan: PersonalizationModel.ForgetPlan? = null
                var attempts = 0
                // Stays null while another attempt is needed: the model changed during the database write.
                var outcome: Boolean? = null
                while (outcome == null) {
                    // Caps the work at eight database writes; a ninth pass ends the loop as a
                    // failure.
                    if (attempts >= 8) {
                        outcome = false
                        break
                    }
                    attempts++
                    val step = synchronized(store.model) {
                        // Records the key's word entry and its outgoing bigrams before the write
                        // so a later change can be detected. An empty key gives null on both
                        // sides, and the comparison then always succeeds.
                        val snapshot = if (key.isEmpty()) null else Pair(
                            synchronized(store.model) { store.model.words[key] },
                            store.model.bigramsFrom(key)
                        )
                        var plan = store.model.buildForgetPlan(word)
                        // Entries of the previous plan that came back into the model since it was written
                        val staleWords = lastPlan?.wordStats?.map { it.word }?.filter { stale ->
                            !synchronized(store.model) { store.model.words.containsKey(stale) }
                        } ?: emptyList()
                        // Keeps the previous plan's bigram pairs that the model no longer holds;
                        // like staleWords, they are merged into this pass's plan so the next write
                        // covers them as well.
                        val staleBigrams = lastPlan?.bigramStats?.map { Pair(it.previous, it.next) }?.filter { (previous, next) ->
                            !store.model.hasBigram(previous, next)
                        } ?: emptyList()
                        // When the model has nothing to forget for this word, a fallback plan
                        // naming just the key and any stale entries is written, and created marks
                        // it so the model itself is not changed afterwards.
                        if (plan.isEmpty()) {
                            var freshPlan = if (key.isEmpty()) {
                                PersonalizationModel.ForgetPlan()
                            } else {
                                PersonalizationModel.ForgetPlan(words = listOf(key))
                            }
                            if (staleWords.isNotEmpty() || staleBigrams.isNotEmpty()) {
                                freshPlan = freshPlan.copy(
                                    words = (freshPlan.words + staleWords).distinct(),
                                    bigrams = (freshPlan.bigrams + staleBigrams).distinct()
                                )
                            }
                            // Null ends the loop as a success: there is nothing to write, or this
                            // exact plan was already written on the previous pass.
                            if (freshPlan.isEmpty() || freshPlan == lastPlan) null else Triple(snapshot, freshPlan, true)
                        } else {
                            if (staleWords.isNotEmpty() || staleBigrams.isNotEmpty()) {
                                plan = plan.copy(
                                    words = (plan.words + staleWords).distinct(),
                                    bigrams = (plan.bigrams + staleBigrams).distinct()
                                )
                            }
                            // The database already holds exactly this plan, so only the in-memory
                            // model still needs the forget.
                            if (plan == lastPlan) {
                                store.model.forget(word)
                                null
                            } else {
                                Triple(snapshot, plan, false)
                            }
                        }
                    }
                    if (step == null) {
                        outcome = true
                        break
                    }
                    val (before, plan, created) = step
                    try {
                        // The write runs outside the model lock, so other threads may change the
                        // model meanwhile; the snapshot check below detects that.
                        PersonalizationSqliteStore.ForgetWriter.write(store.writableDatabase, plan)
                    } catch (e: Exception) {
                        Log.w(
                            "PersonalizationSqlite",
                            "Personalization SQLite forget failed (" + e.javaClass.simpleName + ")"
                        )
                        // A failed write ends with false at once, without retrying.
                        outcome = false
                        break
                    }
                    lastPlan = plan
                    outcome = synchronized(store.model) {
                        val snapshot = if (key.isEmpty()) null else Pair(
                            synchronized(store.model) { store.model.words[key] },
                            store.model.bigramsFrom(key)
                        )
                        // Unchanged model: the forget is applied, except for a fallback plan, and
                        // the loop ends. Changed model: null retries with lastPlan set. For
                        // example, if another thread learns the word during write 1, pass 2 builds
                        // a new plan; if that plan equals the one just written, the model forget
                        // happens without another write.
                        if (snapshot == before) {
                            if (!created) {
                                store.model.forget(word)
                            }
                            true
                        } else {
                            null
                        }
                    }
                }
                forgotten = outcome ?: false
            }
        }
        // Usage cleanup happens only after the database and model forget succeeded.
        if (forgotten) {
            val usageWord = item.word
            val usageStore = PersonalizationStore.get(context)
            val matchKey = wordMatchKey(usageWord)
            // The word itself plus every learned usage that folds to the same key
            val variants = LinkedHashSet<String>()
            // The set drops duplicates and keeps insertion order; for example, if two learned
            // usages fold to the same key as the word, each distinct normalized form is tried
            // once.
            variants.add(UserWordUsage.normalize(usageWord))
            for (usage in usageStore.usages()) {
                if (wordMatchKey(usage.word) == matchKey) {
                    variants.add(UserWordUsage.normalize(usage.word))
                }
            }
            val removed = ArrayList<String>()
            for (variant in variants) {
                val normalized = UserWordUsage.normalize(variant)
                // Under the usage store's monitor, each variant bumps the version and drops its
                // rank-cache entry even when no usage existed; the result is true only if the map
                // held an entry.
                val wasRemoved = synchronized(usageStore) {
                    usageStore.version += 1L
                    usageStore.rankCache?.remove(normalized)
                    usageStore.usageMap.remove(normalized) != null
                }
                if (wasRemoved) {
                    // A save is marked and requested only when something was actually removed.
                    Persistence.markDirty(usageStore.saver)
                    usageStore.saver.requestSave()
                }
                if (wasRemoved) {
                    removed.add(variant)
                }
            }
        }
        forgotten
    }
        5 -> {
            val c = p1 as MatchResult
            val consonant =  captured as Set<*>; run {
                val raw = c.value
                // Strings in the captured set pass through unchanged. Any other match must be a
                // key of the entity map, since getValue throws NoSuchElementException for an
                // unknown one.
                when {
                    raw in consonant -> raw
                    // Undoes one level of escaping. For example, "&amp;lt;" (8 chars) becomes
                    // "&lt;", while a bare "&amp;" has length 5 and goes to the entity map.
                    raw.length > 5 && raw.startsWith("&amp;") -> "&${raw.substring(5)}"
                    else -> TextTransforms.entityMap.getValue(raw) as CharSequence
                }
            }
        }
        else -> {
            // Produces a sort rank where lower comes first: OTP 0, the captured kind 1, then URL
            // 2, PHONE 3, EMAIL 4 and everything else 5. OTP is tested first, so it stays 0 even
            // when it is the captured kind; a captured URL ranks URLs 1, because that test comes
            // before the URL test.
            val t = p1 as SensitiveDataDetector.Candidate
            val consonant =  captured as ClipboardItemKind?; run {
                when {
                    t.disposition.kind == ClipboardItemKind.OTP -> 0
                    consonant != null && t.disposition.kind == consonant -> 1
                    t.disposition.kind == ClipboardItemKind.URL -> 2
                    t.disposition.kind == ClipboardItemKind.PHONE -> 3
                    t.disposition.kind == ClipboardItemKind.EMAIL -> 4
                    else -> 5
                }
            }
        }
    }
}
