package app.lorritec.keyboard;

import java.util.concurrent.Executors;

/**
 * Initializers of lazily made values, by kind. Kind 9 makes the Vietlish ranker's single
 * background thread.
 */
public final class LazyInitializers implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public LazyInitializers(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 9:
                return Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "VietlishRankerWarmup");
                    t.setDaemon(true);
                    return t;
                });
            default:
                throw new IllegalArgumentException("No initializer of kind " + kind);
        }
    }
}
