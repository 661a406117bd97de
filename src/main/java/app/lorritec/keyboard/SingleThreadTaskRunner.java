/*
 * Runs tasks one at a time on a single executor and tracks two futures: the primary slot holds the
 * latest posted task and the secondary slot a task submitted alongside it. Posting cancels both
 * slots with interruption before submitting, while submitSecondary replaces only the secondary
 * slot. Each task is wrapped in a DispatchRunnable that also receives this runner.
 */
package app.lorritec.keyboard;

import voice.DispatchRunnable;
import voice.VoiceDispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import kotlin.jvm.functions.Function1;

public final class SingleThreadTaskRunner {
    public final ExecutorService executor;
    public final Function1<Throwable, kotlin.Unit> errorHandler;
    public volatile Future<?> primaryFuture;
    public volatile Future<?> secondaryFuture;

    /**
     * Flags with bit 2 set, such as 2 or 3, replace onError with VoiceDispatch(11); flags 0 or 1
     * keep it. Each call creates its own executor.
     */
    public SingleThreadTaskRunner(Function1<? super Throwable, kotlin.Unit> onError, int flags) {
        this((Executors.newSingleThreadExecutor()), (flags & 2) != 0 ? new VoiceDispatch(11) : onError);
    }

    public SingleThreadTaskRunner(ExecutorService executorService, Function1<? super Throwable, kotlin.Unit> onError) {
        this.executor = executorService;
        this.errorHandler = (Function1<Throwable, kotlin.Unit>) onError;
    }

    /** The executor, as the CTC warm-up and decode tasks name it. */
    public final ExecutorService getService() {
        return executor;
    }

    /**
     * Returns the same executor as getService.
     */
    public final ExecutorService getModule() {
        return executor;
    }

    /** The latest task posted with post, which a newer warm-up cancels. */
    public final Future<?> getPendingFuture() {
        return primaryFuture;
    }

    public final void post(Runnable action) {
        postLatest(action);
    }

    /**
     * Interrupts the primary task if it is running but leaves the field set, so getPendingFuture
     * still returns the cancelled future.
     */
    public final void cancelPrimary() {
        Future<?> primaryFuture = this.primaryFuture;
        if (primaryFuture != null) {
            primaryFuture.cancel(true);
        }
    }

    public final void postLatest(Runnable action) {
        cancelPrimary();
        Future<?> secondaryFuture = this.secondaryFuture;
        if (secondaryFuture != null) {
            secondaryFuture.cancel(true);
        }
        // When the executor is shut down, nothing is submitted and primaryFuture keeps the future
        // just cancelled; a rejected submit stores null instead.
        boolean isShutdown = executor.isShutdown();
        Future future = null;
        if (!isShutdown) {
            try {
                future = executor.submit(new DispatchRunnable(action, 3, this));
            } catch (RejectedExecutionException unused) {
            }
            this.primaryFuture = future;
        }
    }

    public final Future<?> submitSecondary(Runnable action) {
        Future<?> future = this.secondaryFuture;
        if (future != null) {
            future.cancel(true);
        }

        // Returns null when the executor is shut down or rejects the task. On rejection the
        // secondary slot is also set to null; on shutdown it keeps the cancelled future.
        boolean isShutdown = executor.isShutdown();
        Future future3 = null;
        if (!isShutdown) {
            try {
                future3 = executor.submit(new DispatchRunnable(action, 3, this));
            } catch (RejectedExecutionException unused) {
            }
            this.secondaryFuture = future3;
            return future3;
        }
        return null;
    }

    // ---- KeyboardShutdown's names (helper input2): the queued task dropped and the latest one, before the executor stops. ----
    /** The task queued behind the latest one (the secondary slot) is cancelled before it starts. */
    public final void clearQueue() {
        Future<?> queued = this.secondaryFuture;
        if (queued != null) {
            // Passing false lets a secondary task that is already running finish; only a task that
            // has not started is stopped.
            queued.cancel(false);
        }
        this.secondaryFuture = null;
    }

    /** The latest task posted ([primaryFuture]). */
    public final Future<?> getCurrentFuture() {
        return primaryFuture;
    }
}
