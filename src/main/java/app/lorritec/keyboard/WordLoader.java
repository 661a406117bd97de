package app.lorritec.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Every instance queues its work on the one shared single-thread executor, so loads from different
 * instances run one at a time in submission order.
 */
public final class WordLoader {

    /** Caller-side hooks invoked during the async word load. */
    public interface LoadListener {
        void onLoadStarted(String status);
        void onLoadTieOrders(List<? extends List<WordIndex.CanonicalEntry>> groups);
        void onLoadComplete(Map<String, Integer> freqs,
                            Map<String, Set<String>> multi);
        void onLoadFailed(String status, Exception cause);
        Set<String> onLoadCustomWords(Context context,
                                      Map<String, Integer> freqs,
                                      Map<String, Set<String>> multi);
    }

    // Single background thread shared by every instance.
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory(0));

    // Loader backed by the shared executor; both dispatchers post to the main thread.
    public final CacheLoader cacheLoader;

    public WordLoader() {
        // Bound to the main looper, so both dispatchers post to the UI thread whichever thread
        // constructs this loader.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.cacheLoader = new CacheLoader(
                executor,
                new TaskDispatcher(0, mainHandler),
                new KeyboardActionHandler(0, mainHandler));
    }
}
