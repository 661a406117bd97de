/*
 * Prepares the Vietlish models in the background. If an "en" layout exists for the given keyboard,
 * parameters and position, it loads the ranker model, and when the Vietlish bundle and the CPU CTC
 * encoder are both available it also warms the decoder store. Exceptions other than
 * InterruptedException are logged and swallowed, while any other Throwable is logged and rethrown.
 * In every case the finally block clears engine.warmupTask under warmupLock, but only if it still
 * holds this task's token, so a newer warm-up registered in the meantime stays in place. Sessions
 * are then closed if the engine is closed and its executor shut down.
 */
package decode;

import android.util.Log;

import app.lorritec.keyboard.KeyboardData;
import app.lorritec.keyboard.VietlishDecoderStore;
import app.lorritec.keyboard.VietlishRankerStore;

import f2.KeyLayout;

public final class CtcWarmUpTask implements Runnable {
    public final Engine engine;
    public final KeyboardData keyboard;
    public final KeyLayout.Params executorHolder;
    public final float posX;
    public final float posY;
    public final Engine.WarmupTask token;

    public CtcWarmUpTask(Engine engine, KeyboardData keyboard, KeyLayout.Params layoutParams, float posX, float posY, Engine.WarmupTask token) {
        this.engine = engine;
        this.keyboard = keyboard;
        this.executorHolder = layoutParams;
        this.posX = posX;
        this.posY = posY;
        this.token = token;
    }

    @Override
    public final void run() {
        Engine engine = this.engine;
        KeyboardData keyboard = this.keyboard;
        KeyLayout.Params layoutParams = this.executorHolder;
        float posX = this.posX;
        float posY = this.posY;
        Engine.WarmupTask token = this.token;
        // Clears the interrupt flag before starting.
        Thread.interrupted();
        try {
            if (engine.layoutFor(keyboard, layoutParams, posX, posY, "en") != null) {
                Object rankerStore = VietlishRankerStore.lock;
                VietlishRankerStore.loadModel(engine.context);
                // Both must be non-null for the decoder warm-up to run. If either is missing, only
                // the ranker model, which is already loaded, has been prepared.
                if (engine.loadVietlishBundle() != null && engine.getCpuCtcEncoder() != null) {
                    Object decoderStore = VietlishDecoderStore.INSTANCE;
                    VietlishDecoderStore.warmUp(engine.context);
                }
            }
        } catch (Exception exc) {
            if (!(exc instanceof InterruptedException)) {
                Log.e("CtcEngineAdapter", "Vietlish CTC warmUp failed", exc);
            }
        } catch (Throwable th) {
            Log.e("CtcEngineAdapter", "CTC task failed", th);
            // Errors and other non-Exception throwables are rethrown after logging. The finally
            // block still runs first.
            throw th;
        } finally {
            // The check and the reset happen under the lock, so another thread cannot replace
            // warmupTask between them.
            synchronized (engine.warmupLock) {
                if (engine.warmupTask == token) {
                    engine.warmupTask = null;
                }
            }
            if (engine.closed && engine.modelExecutor.executor.isShutdown()) {
                engine.closeSessions();
            }
        }
    }
}
