package E2;

import app.lorritec.keyboard.InputSession;

/**
 * The input session's deferred steps; kind 1 is the background
 * lookup that DeferredServiceAction queues for a generation: on the main thread, and only while no
 * newer lookup has started, loading ends and the strip is filled again.
 */
public final class BackgroundLookup implements Runnable {
    public final InputSession owner;
    public final long generation;
    public final int kind;

    public BackgroundLookup(InputSession owner, long generation, int kind) {
        this.owner = owner;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        InputSession owner = this.owner;
        long generation = this.generation;
        owner.mainHandler.post(() -> {
            if (owner.generation == generation) {
                owner.loading = false;
                owner.refresh();
            }
        });
    }
}
