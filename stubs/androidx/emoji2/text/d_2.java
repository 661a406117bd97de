// Stands in for the load callback that androidx.emoji2's EmojiCompatInitializer.BackgroundDefaultLoader hands the
// font loader (AAR-only androidx emoji2), under its compiled-form name d_2: it passes the outcome on to the
// loader's callback and then shuts the loading executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class d_2 extends c_2.h_2 {
    private final c_2.h_2 callback;
    private final ThreadPoolExecutor executor;

    public d_2(c_2.h_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void a(Throwable error) {
        try {
            callback.a(error);
        } finally {
            executor.shutdown();
        }
    }
}
