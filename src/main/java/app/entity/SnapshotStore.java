/*
 * Holds the in-memory EntityMemory snapshot and its sealed file copy. Loading runs once on a
 * single-thread scheduled executor: startLoad moves state from 0 to 1 and queues the load, and
 * isReady reports readiness only at state 2. recordOutcome applies a commit observation to the
 * live snapshot under the memory's lock, then asks scheduleFlush for a delayed save. writeSnapshot
 * seals bytes, writes them to the backup file, syncs it and renames it over the snapshot file.
 * stateLock guards state changes and save scheduling, loadLock serializes load starts, and
 * writeLock orders writes and deletions against the generation counter.
 */
package app.entity;

import android.content.Context;
import android.os.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SnapshotStore {
    /**
     * Volatile so the double-checked read in InstanceProvider sees a fully built store.
     */
    public static volatile SnapshotStore instance;
    public static final InstanceProvider provider = new InstanceProvider();
    /**
     * backedOff and lastFailureNanos make throttled load attempts wait 5 seconds after a failed
     * compatibility check.
     */
    public volatile boolean backedOff;
    public final kotlin.Lazy backupFile;
    public final SwipeMLDataStore$checkSchemaCompatibility$1 checkSchemaCompatibility;
    public final EntityMemoryCipher cipher;
    public final long debounceMillis;
    public final ActionDispatcher logWarning;
    /**
     * Volatile so every thread reads the latest snapshot object; its contents are guarded by the
     * memory's own lock.
     */
    public volatile EntityMemory snapshot;
    public EntityMemory cachedSnapshot;
    /**
     * Writes and deletions go ahead only while this equals the generation the caller expects.
     */
    public final AtomicLong generation;
    public volatile long lastFailureNanos;
    public long lastScheduledTime;
    public final Object loadLock;
    public volatile boolean paused;
    public final ScheduledExecutorService executor;
    /**
     * The pending save, read and replaced only under stateLock.
     */
    public ScheduledFuture<?> scheduledSave;
    public final Object stateLock;
    public final kotlin.Lazy snapshotFile;
    /**
     * 0 before any load is queued, 1 once a load is queued, 2 when isReady treats the store as
     * ready.
     */
    public final AtomicInteger state;
    public final Object writeLock;

    public SnapshotStore(StartupProvider startupProvider, EntityMemoryCipher entityMemoryCipher, SwipeMLDataStore$checkSchemaCompatibility$1 compatibilityCheck) {
        // A single worker thread runs loads, saves and runOnExecutor work one at a time, in queue
        // order.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new app.concurrent.PrefixThreadFactory(1));
        ResourceSupplier resourceSupplier = new ResourceSupplier(0);
        ActionDispatcher actionDispatcher = new ActionDispatcher(0);
        this.cipher = entityMemoryCipher;
        this.checkSchemaCompatibility = compatibilityCheck;
        this.executor = service;
        this.debounceMillis = 2000L;
        this.logWarning = actionDispatcher;
        this.snapshotFile = C3.b_2.x(startupProvider);
        this.backupFile = C3.b_2.x(new app.storage.SnapshotFileProvider(1, this));
        this.stateLock = new Object();
        this.writeLock = new Object();
        this.loadLock = new Object();
        this.generation = new AtomicLong(0L);
        this.state = new AtomicInteger(0);
        // Starts with the supplier's memory, so snapshot is not null before the load.
        this.snapshot = (EntityMemory) resourceSupplier.invoke();
        this.lastScheduledTime = Long.MIN_VALUE;
        // Called last because startLoad synchronizes on the locks and uses the executor, which
        // must already be assigned; a null lock would throw NullPointerException.
        startLoad(false);
    }

    public final File getBackupFile() {
        return (File) this.backupFile.getValue();
    }

    public final File getSnapshotFile() {
        return (File) this.snapshotFile.getValue();
    }

    public final void recordOutcome(CommitObservation commitObservation) {
        // If the store isn't ready, this starts a throttled load and drops the observation rather
        // than queuing it.
        if (isReady()) {
            EntityMemory entityMemory = this.snapshot;
            synchronized (entityMemory.lock) {
                // pending marks an observation that was already applied, and createdAt must equal
                // the memory's version, so a repeated or out-of-date observation changes nothing.
                if (commitObservation.pending || commitObservation.createdAt != entityMemory.version) {
                    return;
                }
                LinkedHashMap linkedHashMap = entityMemory.entities;
                long updatedAt = commitObservation.updatedAt;
                String str = commitObservation.word;
                EntityMemory.EntityRecord entityRecord = (EntityMemory.EntityRecord) linkedHashMap.get(new EntityMemory.EntityKey(str, updatedAt));
                // The stored record must be the very object the observation captured, not merely
                // one with an equal key.
                if (entityRecord == null || entityRecord != commitObservation.context) {
                    return;
                }
                // Set before any change, so a second call with this observation returns early.
                commitObservation.pending = true;
                boolean countMatched = false;
                // countMatched is true only when the record's hits still equal the count the
                // observation saw; the steps that depend on it skip a record whose hits have
                // changed.
                if (entityRecord.hits == commitObservation.count) {
                    countMatched = true;
                }
                if (commitObservation.accepted) {
                    int hits = entityRecord.hits;
                    if (hits > 0) {
                        entityRecord.hits = hits - 1;
                    }
                }
                if (countMatched && commitObservation.learned) {
                    int weight = entityRecord.weight;
                    if (weight > 0) {
                        entityRecord.weight = weight - 1;
                        entityRecord.rank = commitObservation.length;
                    }
                }
                int currentWeight = entityRecord.weight;
                int currentHits = entityRecord.hits;
                // Weight is clamped to hits; for example hits 2 and weight 4 leave weight 2.
                if (currentWeight > currentHits) {
                    entityRecord.weight = currentHits;
                }
                if (!entityRecord.isPinned()
                        && ((countMatched && commitObservation.corrected) || entityRecord.hits < 3 || entityRecord.weight < 2)) {
                    // Masking with -5, which is ~4, clears only the bit of value 4. For example,
                    // an unpinned record with hits 5 and weight 1 loses the bit because its weight
                    // is under 2.
                    entityRecord.flags &= -5;
                }
                Number number = commitObservation.score;
                if (number != null) {
                    int intValue = number.intValue();
                    HashMap hashMap = entityRecord.links;
                    if (hashMap != null) {
                        // The observation's score, taken as an int, is the key into the record's
                        // links map.
                        EntityMemory.EntityLink entityLink = (EntityMemory.EntityLink) hashMap.get(Integer.valueOf(intValue));
                        if (entityLink != null && entityLink == commitObservation.mode) {
                            if (commitObservation.stored) {
                                int linkCount = entityLink.count;
                                if (linkCount > 0) {
                                    entityLink.count = linkCount - 1;
                                }
                            }
                            if (entityLink.count == 0) {
                                // A link whose count reaches zero is removed, the map is set to
                                // null once empty, and slotCount drops by one.
                                hashMap.remove(Integer.valueOf(intValue));
                                if (hashMap.isEmpty()) {
                                    entityRecord.links = null;
                                }
                                entityMemory.slotCount--;
                            } else if (entityLink.sequence == commitObservation.weight) {
                                long lastSeen = commitObservation.lastSeen;
                                if (lastSeen >= 0) {
                                    entityLink.sequence = lastSeen;
                                }
                            }
                        }
                    }
                }
                // A record left with zero hits is removed unless pinned. Otherwise lastUsed
                // changes only when countMatched holds and lastUsed still equals the observation's
                // offset.
                if (entityRecord.hits == 0 && !entityRecord.isPinned()) {
                    entityMemory.removeEntity(entityRecord);
                } else if (countMatched) {
                    long lastUsed = entityRecord.lastUsed;
                    if (lastUsed == commitObservation.offset) {
                        // If this record held the latest access time, maxAccess is recomputed by
                        // scanning every entity, starting from 0; for example lastUsed values 40
                        // and 90 give 90.
                        boolean wasLatest = lastUsed >= entityMemory.maxAccess;
                        entityRecord.lastUsed = commitObservation.elapsed;
                        if (wasLatest) {
                            Iterator it = entityMemory.entities.values().iterator();
                            long maxUsed = 0;
                            while (it.hasNext()) {
                                long used = ((EntityMemory.EntityRecord) it.next()).lastUsed;
                                if (used > maxUsed) {
                                    maxUsed = used;
                                }
                            }
                            entityMemory.maxAccess = maxUsed;
                        }
                    }
                }
                // revision rises once for each applied observation, including one that removed the
                // record.
                entityMemory.revision++;
            }
            scheduleFlush(this.debounceMillis);
        }
    }

    public final void scheduleFlush(long delayMillis) {
        // Nothing is scheduled while paused or after the executor is shut down.
        if (!this.paused && !this.executor.isShutdown()) {
            synchronized (this.stateLock) {
                ScheduledFuture<?> scheduledFuture = this.scheduledSave;
                if (scheduledFuture != null && !scheduledFuture.isDone()) {
                    // An unfinished queued save is kept unless this call asks for an immediate
                    // save (delay 0 or less) and the queued save still has time left. For example,
                    // with 1500 ms left, scheduleFlush(2000) keeps the queued save.
                    // scheduleFlush(0) cancels it without interrupting and queues a new one at
                    // once. A positive delay never moves a queued save later.
                    if (delayMillis > 0 || scheduledFuture.getDelay(TimeUnit.MILLISECONDS) <= 0) {
                        return;
                    } else {
                        scheduledFuture.cancel(false);
                    }
                }
                try {
                    scheduledFuture = this.executor.schedule(new DispatchRunnable(0, this), delayMillis, TimeUnit.MILLISECONDS);
                } catch (Exception ignored) {
                    // A failed schedule leaves null, so the next call tries again.
                    scheduledFuture = null;
                }
                this.scheduledSave = scheduledFuture;
            }
        }
    }

    public final void startLoad(boolean throttle) {
        // Only state 0 can start a load. The checks repeat inside loadLock, so two callers cannot
        // both get through.
        if (this.state.get() == 0) {
            // With throttle set and backedOff true, attempts within 5,000,000,000 ns (5 s) of the
            // last failure are skipped. Unthrottled calls ignore the back-off.
            if (!throttle || !this.backedOff || System.nanoTime() - this.lastFailureNanos >= 5000000000L) {
                synchronized (this.loadLock) {
                    if (this.state.get() == 0) {
                        long nanoTime = System.nanoTime();
                        if (!throttle || !this.backedOff || nanoTime - this.lastFailureNanos >= 5000000000L) {
                            boolean compatible = false;
                            try {
                                // A compatibility check that throws counts as incompatible.
                                compatible = ((Boolean) this.checkSchemaCompatibility.invoke()).booleanValue();
                            } catch (Exception ignored) {
                            }
                            if (compatible) {
                                synchronized (this.stateLock) {
                                    // The 0 to 1 transition happens under stateLock, so
                                    // runOnExecutor sees either state 0 or a load that is already
                                    // queued ahead of its task.
                                    if (this.state.compareAndSet(0, 1)) {
                                        try {
                                            this.executor.execute(new DispatchTask(0, this));
                                        } catch (RejectedExecutionException ignored) {
                                            // If the executor refuses the load, state jumps to 2,
                                            // so readiness checks stop retrying and use the
                                            // snapshot already held.
                                            this.state.set(2);
                                        }
                                    }
                                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                                }
                                return;
                            }
                            // An incompatible result records the time and sets the back-off. State
                            // stays 0, so a later call can try again.
                            this.lastFailureNanos = nanoTime;
                            this.backedOff = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the sealed bytes were written and renamed into place while generation
     * still equalled expectedGeneration.
     */
    public final boolean writeSnapshot(byte[] plain, long expectedGeneration) {
        byte[] sealed;
        try {
            sealed = this.cipher.seal(plain);
        } finally {
            // Runs with the plaintext whether sealing returns or throws.
            p0.c_2.C(plain);
        }
        if (sealed == null) {
            return false;
        }
        // Sealed output above 74908 bytes is logged and not written.
        if (sealed.length > 74908) {
            this.logWarning.invoke("snapshot over budget (" + sealed.length + " bytes); not saved");
            return false;
        }
        synchronized (this.writeLock) {
            // Checked under writeLock, so isGeneration cannot delete files between this check and
            // the rename.
            if (this.generation.get() != expectedGeneration) {
                return false;
            }
            try {
                File parentFile = getSnapshotFile().getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Writes go to the backup file first, so the snapshot file is replaced only by a
                // fully written copy.
                FileOutputStream fileOutputStream = new FileOutputStream(getBackupFile());
                try {
                    fileOutputStream.write(sealed);
                    // Forces the bytes to the device before the rename.
                    fileOutputStream.getFD().sync();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        B.s0_2.o(fileOutputStream, th);
                    }
                }
                B.s0_2.o(fileOutputStream, null);
                // If the rename fails, the backup is deleted and the existing snapshot file is
                // left untouched.
                if (!getBackupFile().renameTo(getSnapshotFile())) {
                    deleteFile(getBackupFile());
                    this.logWarning.invoke("snapshot rename failed");
                    return false;
                }
                return true;
            } catch (IOException e2) {
                deleteFile(getBackupFile());
                // Only the exception's class name is logged.
                this.logWarning.invoke("snapshot write failed: " + e2.getClass().getSimpleName());
                return false;
            }
        }
    }

    public static final class InstanceProvider {
        public final SnapshotStore getInstance(Context context) {
            SnapshotStore snapshotStore = SnapshotStore.instance;
            // Double-checked locking on the provider: the unlocked read skips the lock once a
            // store exists, and the locked read stops two threads from each building a store.
            if (snapshotStore == null) {
                synchronized (this) {
                    snapshotStore = SnapshotStore.instance;
                    if (snapshotStore == null) {
                        // Uses the application context when there is one, else the context passed
                        // in.
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            context = applicationContext;
                        }
                        UserManager userManager = (UserManager) context.getSystemService(UserManager.class);
                        snapshotStore = SnapshotStore.instance = new SnapshotStore(new StartupProvider(context, 0), new EntityMemoryCipher(), new SwipeMLDataStore$checkSchemaCompatibility$1(0, userManager));
                    }
                }
            }
            return snapshotStore;
        }
    }

    public static boolean deleteFile(File file) {
        try {
            if (!file.exists()) {
                return true;
            }
            return file.delete();
        } catch (SecurityException ignored) {
            return false;
        }
    }

    // Deletes both snapshot files if the generation still matches.
    public final boolean isGeneration(long expectedGeneration) {
        synchronized (this.writeLock) {
            if (this.generation.get() != expectedGeneration) {
                return false;
            }
            // The non-short-circuit & runs both deletions even when the first fails; the result is
            // true only if both files are gone or were never there.
            return deleteFile(getSnapshotFile()) & deleteFile(getBackupFile());
        }
    }

    public final boolean isReady() {
        // Any other state starts a throttled load and reports not ready.
        if (this.state.get() == 2) {
            return true;
        }
        startLoad(true);
        return false;
    }

    /**
     * Runs function0 on the store's executor and blocks for its result. It returns null if the
     * store is still in state 0, the thread is interrupted, the task throws or the executor
     * refuses it. It must not be called on the executor's own thread, since get() would wait on a
     * task queued behind the caller.
     */
    public final <T> T runOnExecutor(kotlin.jvm.functions.Function0<? extends T> function0) {
        Future futureSubmit;
        // Unthrottled, so it tries loading even during back-off.
        startLoad(false);
        try {
            synchronized (this.stateLock) {
                if (this.state.get() == 0) {
                    return null;
                }
                // Submitted under stateLock, so the task sits behind any load queued by startLoad.
                // CacheLoadTask still returns null unless state is 2 when it runs.
                futureSubmit = this.executor.submit(new CacheLoadTask(this, 0, function0));
            }
            return (T) futureSubmit.get();
        } catch (InterruptedException ignored) {
            // Restores the interrupt status, which was cleared when InterruptedException was
            // thrown.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException | RejectedExecutionException ignored) {
            return null;
        }
    }

    public final void discardSnapshot(String str) {
        // Removes both files with no generation check and no writeLock, then logs the reason
        // through logWarning.
        deleteFile(getSnapshotFile());
        deleteFile(getBackupFile());
        this.logWarning.invoke("snapshot discarded: ".concat(str));
    }

    public SnapshotStore() {
        throw null;
    }
}
