package app.lorritec.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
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

    /** The queued loads, under the names the predictor's shutdown and the load listener's reconcile read. */
    public CacheLoader getTask() {
        return cacheLoader;
    }

    public CacheLoader getQueue() {
        return cacheLoader;
    }

    /**
     * The primary load of [language] (the base asset's language), in place of an earlier one: the
     * listener that [listenerFor] gives is told the load started (on the main thread), then on the
     * loader thread the base words are read (a language pack's dictionary, else the bundled binary,
     * else the bundled JSON) with their tie orders and the listener adds its custom words; then, on
     * the main thread, the load completed, or failed when no source gave words.
     */
    public void loadPrimaryAsync(Context context, String language,
                                 kotlin.jvm.functions.Function1<? super String, ? extends LoadListener> listenerFor) {
        LoadListener listener = listenerFor.invoke(language);
        cacheLoader.submit(CacheLoader.LoadPriority.PRIMARY, () -> readBaseWords(context, language, listener));
    }

    private void readBaseWords(Context context, String language, LoadListener listener) {
        cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, new CallbackRunnable(listener, 0, language));
        Map<String, Integer> words = new ConcurrentHashMap<>();
        Map<String, Set<String>> prefixes = new HashMap<>();
        List<List<WordIndex.CanonicalEntry>> tieOrders = new ArrayList<>();
        String source = null;
        try {
            source = WordPredictor.readBaseWords(context, language, language, words, prefixes, tieOrders);
            checkCancelled();
            listener.onLoadTieOrders(tieOrders);
            listener.onLoadCustomWords(context, words, prefixes);
            checkCancelled();
            cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, () -> listener.onLoadComplete(words, prefixes));
        } catch (CancellationException e) {
            // A newer primary load took this one's place.
        } catch (Exception e) {
            // A load cancelled while reading leaves the newer one to publish.
            if (Thread.currentThread().isInterrupted()) return;
            String failedSource = source;
            cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, () -> listener.onLoadFailed(failedSource, e));
        }
    }

    private static void checkCancelled() {
        if (Thread.currentThread().isInterrupted()) throw new CancellationException("Dictionary load cancelled");
    }

    /** Builds the secondary dictionary on the loader thread; the task it gives runs on the main thread. */
    public void loadSecondaryAsync(kotlin.jvm.functions.Function0<? extends Runnable> build) {
        cacheLoader.submit(CacheLoader.LoadPriority.SECONDARY, () -> {
            Runnable publish;
            try {
                publish = build.invoke();
            } catch (CancellationException e) {
                return;
            }
            cacheLoader.postToMain(CacheLoader.LoadPriority.SECONDARY, publish);
        });
    }

    /** On the loader thread: builds the task [build] gives and posts it to the main thread as part of the primary load. */
    public void runAndPost(kotlin.jvm.functions.Function0<?> build) {
        Runnable publish;
        try {
            publish = (Runnable) build.invoke();
        } catch (CancellationException e) {
            return;
        }
        cacheLoader.postToMain(CacheLoader.LoadPriority.PRIMARY, publish);
    }
}
