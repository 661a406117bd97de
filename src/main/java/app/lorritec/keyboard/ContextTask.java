package app.lorritec.keyboard;

import android.content.Context;

/**
 * Background work on a context, by kind. Kind 3 warms the Vietlish ranker up: it loads the model,
 * then lets a later warmup be scheduled again.
 */
public final class ContextTask implements Runnable {
    public final int kind;
    public final Context context;

    public ContextTask(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        if (kind == 3) {
            try {
                VietlishRankerStore.loadModel(context);
            } finally {
                VietlishRankerStore.warmupScheduled.set(false);
            }
        }
    }
}
