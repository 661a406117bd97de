/*
 * Returns a one-argument callback that runs one of six actions, chosen by kind. The captured value
 * is fixed when the object is built, and arg is supplied on each call. Most branches are small: a
 * map lookup, a plural string, checking an import plan, reporting an import failure and setting a
 * Boolean state. The last branch forgets a learned word pair under the personalization store's
 * lock. It writes a forget delta to SQLite and retries until the in-memory model matches the
 * snapshot taken when the delta was built. That branch returns a Boolean, and only on true does it
 * also clear the pair through forgetWordPair.
 */
package decode

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.personalization.PersonalizationModel.Delta
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.bigram.BigramStore
import app.bigram.CacheBucket
import app.settings.backup.ImportResult
import app.settings.backup.errorMessage
import app.settings.backup.showErrorDialog
import j2.ImportPlan
import settings.LearnedWordPair
import settings.forgetWordPair

class CallbackFunction(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                val queryStart = arg as String
                val queryEnd = captured as Map<*, *>

                // Map indexing returns null when the key is absent.
                queryEnd[queryStart]
            }

            1 -> {
                val quantity = arg as Int
                val resources = captured as Resources

                // quantity is used twice, once to pick the plural form and once as the format
                // argument. For example, 3 selects the form for 3 and also prints 3 into it.
                resources.getQuantityString(R.plurals.gallery_view_more_contributions, quantity, quantity)
            }

            2 -> {
                val activity = arg as SettingsActivity
                val importPlan = captured as ImportPlan

                // A plan with nothing to add or remove, zero words, zero skips and no error is
                // treated as a failed import. A plan that carries an error still goes to
                // pendingImport.
                if (
                    importPlan.toAdd.isEmpty() &&
                    importPlan.toRemove.isEmpty() &&
                    importPlan.wordCount == 0 &&
                    importPlan.skipCount == 0 &&
                    importPlan.error == null
                ) {
                    showErrorDialog(
                        activity,
                        activity.getString(R.string.settings_dictionaries_import_failed_title),
                        activity.getString(R.string.settings_dictionaries_import_failed_message),
                    )
                } else {
                    // Nothing is applied here; the plan is only handed to the view model's
                    // pendingImport state.
                    activity.settingsViewModel().pendingImport.value = importPlan
                }
                Unit
            }

            3 -> {
                val activity = arg as SettingsActivity
                val throwable = captured as Exception
                // The message is computed once and shared by the stored result and the toast.
                val message = errorMessage(activity, throwable)

                activity.setImportResult(ImportResult.Failed(message))
                Toast.makeText(
                    activity,
                    activity.getString(R.string.settings_import_failed, message),
                    Toast.LENGTH_SHORT,
                ).show()
                Unit
            }

            4 -> {
                val enabled = arg as Boolean
                val state = captured as MutableState<Boolean>

                state.value = enabled
                Unit
            }

            else -> {
                val context = captured as Context
                val pair = arg as LearnedWordPair

                val store = PersonalizationSqliteStore.getInstance(context)
                val word1 = pair.firstWord
                val word2 = pair.secondWord
                val language = pair.language
                // The normalized forms are used for model lookups by key, while the raw words go
                // to buildForgetDelta and applyForget.
                val stateCache = PersonalizationModel.normalize(word1)
                val contextCache = PersonalizationModel.normalize(word2)

                // The whole forget runs under store.lock and yields true or false. A model that is
                // not hydrated, or a failed flushPending, returns false before anything is
                // written.
                synchronized(store.lock) {
                    val value = store.model
                    if (!store.hydrated.get()) {
                        return@synchronized false
                    }

                    if (!store.flushPending()) {
                        return@synchronized false
                    }

                    // database holds the last delta written to SQLite and is null before the first
                    // write. It lets a rebuilt delta be recognized as identical to the one already
                    // written.
                    var database = null as Delta?
                    var attempts = 0
                    // Writes the forget delta and retries until the model still matches the state it was built from.
                    do {
                        // At most 8 writes are tried. The ninth pass returns false, even though
                        // earlier deltas may already be stored.
                        if (attempts >= 8) {
                            return@synchronized false
                        }
                        attempts++

                        val t =
                            synchronized(value) {
                                // cell is a snapshot of the bigram and its stats taken before the
                                // delta is built. It is null when either normalized word is empty,
                                // and it is compared with cell2 after the write.
                                val cell =
                                    if (stateCache.isEmpty() || contextCache.isEmpty()) {
                                        null
                                    } else {
                                        Pair(
                                            value.findBigram(stateCache, contextCache),
                                            value.bigramStats(stateCache, contextCache),
                                        )
                                    }
                                val auto = value.buildForgetDelta(word1, word2, language)
                                // On a retry, text2 and digit3 collect the unigram keys and bigram
                                // pairs from the previously written delta that the model no longer
                                // holds. They are added to the removal lists. On the first pass
                                // both are empty because database is null.
                                val oldDelta = database?.unigrams
                                val text2 =
                                    oldDelta?.map { it.key }?.filter { oldDelta ->
                                        synchronized(value) {
                                            !value.wordIndex.containsKey(oldDelta)
                                        }
                                    }
                                        ?: emptyList()

                                val digit3 =
                                    database?.bigrams?.map { it.prevKey to it.nextKey }?.filter { obj ->
                                        !value.hasBigram(obj.first, obj.second)
                                    }
                                        ?: emptyList()
                                // An empty forget delta means the model holds nothing to forget.
                                // The delta then records the current bigram if findBigram returns
                                // one, and otherwise a removal of the normalized pair. The true
                                // flag marks this path so applyForget is skipped later.
                                if (auto.isEmpty()) {
                                    val autoPair =
                                        if (stateCache.isEmpty() || contextCache.isEmpty()) {
                                            Delta()
                                        } else {
                                            value
                                                .findBigram(stateCache, contextCache)
                                                ?.let { Delta(bigrams = listOf(it)) } ?: Delta(removedBigrams = listOf(stateCache to contextCache))
                                        }
                                    val delta =
                                        if (text2.isEmpty() && digit3.isEmpty()) {
                                            autoPair
                                        } else {
                                            autoPair.copy(
                                                removedUnigrams = (autoPair.removedUnigrams + text2).distinct(),
                                                removedBigrams = (autoPair.removedBigrams + digit3).distinct(),
                                            )
                                        }
                                    // An empty delta, or one equal to the last write, ends the
                                    // loop with null, and the block returns true.
                                    if (delta.isEmpty() || delta == database) {
                                        return@synchronized null
                                    }

                                    return@synchronized Triple(cell, delta, true)
                                }

                                val delta =
                                    if (text2.isEmpty() && digit3.isEmpty()) {
                                        auto
                                    } else {
                                        auto.copy(
                                            removedUnigrams = (auto.removedUnigrams + text2).distinct(),
                                            removedBigrams = (auto.removedBigrams + digit3).distinct(),
                                        )
                                    }
                                // An unchanged delta means the store already holds it, so the
                                // forget is applied to the model right away and the loop ends.
                                if (delta == database) {
                                    value.applyForget(word1, word2, language)
                                    return@synchronized null
                                }

                                return@synchronized Triple(cell, delta, false)
                            }
                        if (t == null) {
                            break
                        }

                        val future = t.first
                        val value2 = t.second
                        val boolean = t.third
                        // A failed write logs only the exception's class name and returns false.
                        // Any earlier writes stay in place.
                        try {
                            PersonalizationSqliteStore.SqliteStorage.writeDelta(
                                store.getWritableDatabase(),
                                value2,
                            )
                        } catch (exception: Exception) {
                            Log.w(
                                "PersonalizationSqlite",
                                "Personalization SQLite forget failed (" + exception.javaClass.simpleName + ")",
                            )
                            return@synchronized false
                        }

                        // The lock on the model is released between building the delta and writing
                        // it, so the model may change in between. The check below catches that.
                        database = value2
                    } while (
                        !synchronized(value) {
                            val cell2 =
                                if (stateCache.isEmpty() || contextCache.isEmpty()) {
                                    null
                                } else {
                                    Pair(
                                        value.findBigram(stateCache, contextCache),
                                        value.bigramStats(stateCache, contextCache),
                                    )
                                }
                            if (cell2 == future) {
                                if (!boolean) {
                                    value.applyForget(word1, word2, language)
                                }
                                return@synchronized true
                            }

                            return@synchronized false
                        }
                    )

                    true
                }.also {
                    // Only a true result clears the pair from BigramStore and CacheBucket. On
                    // false those caches are left as they were.
                    if (it) {
                        forgetWordPair(
                            pair.language,
                            pair.firstWord,
                            pair.secondWord,
                            BigramStore.getInstance(context),
                            CacheBucket.getInstance(context),
                        )
                    }
                }
            }
        }
}
