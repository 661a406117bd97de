/*
 * Runs one deferred job picked by kind against the object in target. It uses the timestamp given
 * to the constructor instead of reading the clock. Kind 0 treats target as a
 * PersonalizationSqliteStore: it hydrates the store if that has not happened yet, and otherwise
 * flushes queued deltas under the store lock. It then may run a delta flush that is guarded by an
 * atomic timestamp. Any other kind treats target as an InputController, builds a SnippetLookup
 * from clipboard rows and posts it back with the same timestamp; if the build fails, a null lookup
 * is posted.
 */
package app.entity;

import app.lorritec.keyboard.ClipboardDbHelper;
import app.lorritec.keyboard.InputController;
import app.lorritec.keyboard.ResultMessage;
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore;

import java.util.HashMap;
import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;

/**
 * Background steps with a timestamp. Two [kind]s: 0 = personalization-store flush,
 * anything else = clipboard-snippet snapshot.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the store job, every other value for the clipboard job.
     */
    public final int kind;
    /**
     * Cast in run to PersonalizationSqliteStore or InputController according to kind; an object of
     * the wrong type makes run throw ClassCastException.
     */
    public final Object target;
    /**
     * Used as now for hydrate and the cleanup check, and echoed in the posted ResultMessage.
     */
    public final long timestamp;

    public BackgroundTask(Object target, long timestamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PersonalizationSqliteStore store = (PersonalizationSqliteStore) target;
                long now = timestamp;
                // hydrated is read again after this branch, so a store hydrated by this very call
                // can also claim the cleanup slot in the same run.
                if (!store.hydrated.get()) {
                    store.hydrate(now);
                } else {
                    synchronized (store.lock) {
                        // Drain deltas still queued after hydration.
                        kotlin.collections.ArrayDeque<PersonalizationSqliteStore.PendingDelta> pending = store.pendingDeltas;
                        // The emptiness check and the flush both happen while holding store.lock,
                        // so other code that takes that lock cannot change the queue between them.
                        if (pending != null && !pending.isEmpty()) {
                            store.flushPending();
                        }
                    }
                }
                // At most once a day, claim the cleanup slot and flush.
                if (store.hydrated.get()) {
                    long lastScheduled = store.lastCleanupMillis.get();
                    // Example: lastScheduled 1,000 and now 86,401,000 differ by exactly
                    // 86,400,000, so the slot is due. compareAndSet then lets only one of several
                    // runs that read the same lastScheduled win and flush.
                    if (now - lastScheduled >= 86400000L
                            && store.lastCleanupMillis.compareAndSet(lastScheduled, now)) {
                        store.flushDeltaAt(now);
                    }
                }
                return;
            }
            default: {
                // Builds the snippet lookup from clipboard rows, skipping private and media rows
                // and rows without a key or with an already used key; a failure posts null.
                InputController controller = (InputController) target;
                Object result;
                try {
                    // The sequence is lazy, so rows are filtered by FilterPredicate(13) one by one
                    // as the loop below iterates.
                    Sequence rows = SequencesKt.filter(
                            CollectionsKt.asSequence(ClipboardDbHelper.Companion.open(controller.context).entries()),
                            new FilterPredicate(13));
                    HashMap map = new HashMap<>();
                    for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
                        app.detect.SnippetLookup.Source row = (app.detect.SnippetLookup.Source) iterator.next();
                        if (!row.isPrivate && !row.isMedia) {
                            String key = snippets.SnippetKeys.keyFor(row.label);
                            // The first row wins: later rows whose label maps to the same key are
                            // dropped, so the order of entries() decides which text is kept.
                            if (key == null || map.containsKey(key)) {
                                continue;
                            }
                            String text = row.text;
                            String condensed = app.detect.WordCondenser.condenseWords(text);
                            long id = row.id;
                            map.put(key, new app.detect.SnippetEntry(id, key, text, condensed));
                        }
                    }
                    result = new app.detect.SnippetLookup(map);
                } catch (Throwable e) {
                    // Any Throwable, including a failure to open the database, becomes a Result
                    // failure. It is turned into a null snapshot below instead of escaping run.
                    result = kotlin.ResultKt.createFailure(e);
                }
                app.detect.SnippetLookup snapshot =
                        (app.detect.SnippetLookup) (result instanceof kotlin.Result.Failure ? null : result);
                controller.postResult(
                        new ResultMessage(
                                timestamp,
                                controller,
                                snapshot
                        )
                );
                return;
            }
        }
    }
}
