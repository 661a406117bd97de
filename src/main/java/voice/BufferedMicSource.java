/*
 * Puts a queue of float chunks between an AudioRecordSource and its callers, so that reads are
 * served from that queue. start starts the source and, unless stop or close came first, launches a
 * daemon thread running DispatchRunnable kind 1 with this object. read drains the queue: it blocks
 * only for the first chunk, keeps a partly used chunk and its offset for the next call, and stops
 * at the END_MARKER or ERROR_MARKER sentinels. The flags startRequested, stopRequested and closed,
 * changed under lock, let start, stop and close arrive in any order.
 */
package voice;

import app.entity.DispatchRunnable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class BufferedMicSource implements AudioSource, CaptureBuffer {
    public final AudioRecordSource source;
    public final int sampleRate;
    public final int bufferCapacity;
    /**
     * Fixed at 1600 samples, which is 0.1 s at 16000 Hz.
     */
    public final int chunkSize;
    public final long timeoutMs;
    public final LinkedBlockingQueue<float[]> chunks;
    /**
     * read subtracts every sample it copies out of a chunk.
     */
    public final AtomicLong bufferedSamples;
    public final Object lock;
    /**
     * Set only when start launches the reader; close takes it and clears it.
     */
    public java.lang.Thread readerThread;
    public volatile Function0<Unit> onEnd;
    public final AtomicBoolean active;
    public final AtomicBoolean finished;
    /**
     * startRequested, stopRequested and closed are written under lock to order start against stop
     * and close.
     */
    public volatile boolean startRequested;
    public volatile boolean stopRequested;
    public volatile boolean closed;
    public volatile boolean recording;
    /**
     * A chunk left partly read, or a marker already reached, with pendingOffset as the next index
     * into it; read uses both without locking.
     */
    public float[] pendingChunk;
    public int pendingOffset;
    // Sentinel chunks: END_MARKER ends a read with what was filled so far,
    // ERROR_MARKER makes a read that filled nothing return -1.
    public static final float[] END_MARKER = new float[0];
    /**
     * Both markers are empty arrays told apart only by identity, so an ordinary chunk of length
     * zero is just skipped and never taken for either.
     */
    public static final float[] ERROR_MARKER = new float[0];

    @Override public Object getLock() { return lock; }
    @Override public Function0<Unit> getOnEnd() { return onEnd; }
    @Override public void setOnEnd(Function0<Unit> onEnd) { this.onEnd = onEnd; }
    @Override public AtomicBoolean getActive() { return active; }

    public BufferedMicSource(AudioRecordSource source, int sampleRate, int bufferCapacity, long timeoutMs) {
        this.source = source;
        this.sampleRate = sampleRate;
        this.bufferCapacity = bufferCapacity;
        this.chunkSize = 1600;
        this.timeoutMs = timeoutMs;
        this.chunks = new LinkedBlockingQueue<>();
        this.bufferedSamples = new AtomicLong();
        this.lock = new Object();
        this.active = new AtomicBoolean(false);
        this.finished = new AtomicBoolean(false);
    }

    @Override
    public void start() throws InterruptedException {
        // If stop or close came first, the source is never started and END_MARKER is queued, so a
        // reader ends instead of waiting.
        synchronized (this.lock) {
            if (this.stopRequested || this.closed) {
                this.startRequested = true;
                this.chunks.put(END_MARKER);
                return;
            }
        }
        // The source is started outside the lock; a stop or close that arrived meanwhile is handled below.
        this.source.start();
        synchronized (this.lock) {
            this.startRequested = true;
            // A stop that arrived while the source was starting set stopRequested, because
            // startRequested was still false; the source that just started is closed and
            // END_MARKER is queued.
            if (this.stopRequested || this.closed) {
                this.recording = false;
                try {
                    this.source.close();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                this.chunks.put(END_MARKER);
                return;
            }
            this.active.set(true);
            this.recording = true;
            // The daemon reader runs DispatchRunnable kind 1 with this object and does not keep
            // the process alive.
            java.lang.Thread thread = new java.lang.Thread(new DispatchRunnable(1, this), "voice-mic-reader");
            thread.setDaemon(true);
            thread.start();
            this.readerThread = thread;
        }
    }

    /**
     * Example: a 1000-sample buffer with one 1600-sample chunk queued copies 1000 and keeps the
     * chunk at offset 1000; the next call copies the remaining 600 and returns 600 if nothing else
     * is queued. An empty buffer returns 0 without touching the queue.
     */
    @Override
    public int read(float[] buffer) throws InterruptedException {
        int result = 0;
        int filled = 0;
        while (filled < buffer.length) {
            float[] pending = this.pendingChunk;
            if (pending == null) {
                // Only the first chunk is waited for; later ones are taken only if already queued.
                pending = filled == 0 ? this.chunks.take() : this.chunks.poll();
                if (pending == null) {
                    return filled;
                }
            }
            float[] marker = END_MARKER;
            float[] abort = ERROR_MARKER;
            if (pending != marker && pending != abort) {
                int count = Math.min(buffer.length - filled, pending.length - this.pendingOffset);
                System.arraycopy(pending, this.pendingOffset, buffer, filled, count);
                this.bufferedSamples.addAndGet(-(long) count);
                filled += count;
                if ((this.pendingOffset += count) == pending.length) {
                    this.pendingChunk = null;
                    this.pendingOffset = 0;
                    continue;
                }
                this.pendingChunk = pending;
                continue;
            }
            // Markers stay pending so every later read ends the same way.
            this.pendingChunk = pending;
            if (filled > 0) {
                result = filled;
            } else if (pending == abort) {
                // With nothing filled, ERROR_MARKER gives -1 but END_MARKER gives 0.
                result = -1;
            }
            return result;
        }
        return filled;
    }

    @Override
    public void stop() {
        boolean started;
        synchronized (this.lock) {
            // Once start has set startRequested, stop halts the source, and it also closes the
            // source when no reader thread was launched.
            if (this.startRequested) {
                this.recording = false;
                started = this.readerThread != null;
            } else {
                this.stopRequested = true;
                this.recording = false;
                return;
            }
        }
        try {
            this.source.stop();
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        if (!started) {
            try {
                this.source.close();
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
    }

    @Override
    public void close() throws InterruptedException {
        java.lang.Thread reader;
        synchronized (this.lock) {
            this.closed = true;
            this.recording = false;
            reader = this.readerThread;
            this.readerThread = null;
        }
        if (reader == null) {
            try {
                this.source.close();
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            return;
        }
        // Waits up to 1000 ms for the reader both before and after closing the source, so close
        // returns within about two seconds even if the reader never ends.
        reader.join(1000L);
        try {
            this.source.close();
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        reader.join(1000L);
    }
}
