/*
 * Background warmup step for the neural language model. It runs only if its token still equals the
 * store's current generation. When it finishes, it clears the shared warmupRunning flag on every
 * exit path.
 */
package app.lorritec.keyboard;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NeuralLmWarmupTask implements Runnable {
    public final long token;
    public final ContextInvoker model;
    public NeuralLmWarmupTask(long token, ContextInvoker model) {
        this.token = token;
        this.model = model;
    }

    @Override
    public final void run() {
        AtomicBoolean running = NeuralLmStore.warmupRunning;
        try {
            // The generation is read once, so a change after this read does not stop a warmup
            // already started.
            long generation = NeuralLmStore.generation.get();
            // Skip the warmup when a newer request has replaced this one.
            if (generation == token) {
                NeuralLmStore.warmUp(token, model);
            }
        } catch (Throwable error) {
            try {
                // InterruptedException and ThreadDeath are rethrown. The surrounding catch clears
                // the running flag before they propagate.
                if (error instanceof InterruptedException || error instanceof ThreadDeath) {
                    throw error;
                }
                // Other failures are logged only by their exception class name, and run then
                // returns normally.
                String message = "V4 neural LM warmup failed (" + error.getClass().getSimpleName() + ")";
                try {
                    Log.w("VietlishNeuralLmStore", message);
                } catch (LinkageError | RuntimeException logError) {
                    // best-effort logging
                }
            } catch (Throwable fatal) {
                running.set(false);
                throw fatal;
            }
        }
        // Reached after a finished warmup, a skipped one or a logged failure.
        running.set(false);
    }
}
