/*
 * Process-wide holder for a Dictionary read from the vietlish_model.bin asset and for its word
 * list. Loading runs under one lock, with the model checked both before and after taking it. The
 * main thread never loads inline and schedules a single background warmup instead. Loads that fail
 * with an Exception are counted, and loading stops after three. Word lists are cached through
 * SoftReferences tagged with their source model, and an ASCII-only list read from the asset stands
 * in while no model is loaded.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.collections.CollectionsKt;

public final class VietlishRankerStore {
    /**
     * Guards every write of model, loadAttempts and both caches; the fast paths read the volatile
     * fields without it.
     */
    public static final Object lock = new Object();
    public static final kotlin.Lazy executor = C3.b_2.x(new LazyInitializers(9));
    /**
     * Tagged with the model whose list it measures; a null tag means the ASCII fallback list.
     */
    public static volatile VocabSizeCache sizeCache;
    public static volatile VocabListCache vocabCache;
    public static volatile Dictionary model;
    /**
     * At 3, loadModel returns null at once and scheduleWarmup does nothing.
     */
    public static volatile int loadAttempts;
    /**
     * Null means not yet known; once set, isModelAvailable returns it without touching the asset.
     */
    public static volatile Boolean modelAvailable;
    /**
     * Set once by compareAndSet; in this class it is cleared only when scheduling throws.
     */
    public static final AtomicBoolean warmupScheduled = new AtomicBoolean(false);

    public static Dictionary loadModel(Context context) {
        Dictionary modelCache = model;
        if (modelCache != null) return modelCache;
        // The main thread never reads the asset here: it schedules the warmup and returns whatever
        // model holds now, which may still be null.
        if (isMainThread()) {
            scheduleWarmup(context);
            return model;
        }
        // Checked again under the lock, since another thread may have finished loading while this
        // one waited.
        synchronized (lock) {
            Dictionary currentModel = model;
            if (currentModel != null) return currentModel;
            if (loadAttempts >= 3) return null;
            try {
                System.currentTimeMillis();
                InputStream modelStream = context.getAssets().open("vietlish_model.bin");
                Dictionary loadedModel;
                try {
                    loadedModel = Dictionary.Companion.load(modelStream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        // B.s0_2.o gets the stream together with the failure before the failure is
                        // rethrown, and gets null after a successful load.
                        B.s0_2.o(modelStream, th);
                        throw th2;
                    }
                }
                B.s0_2.o(modelStream, null);
                model = loadedModel;
                modelAvailable = Boolean.TRUE;
                return loadedModel;
            } catch (Exception e) {
                // Only Exceptions are counted; an Error passes this catch unchanged. Example: a
                // first IOException leaves loadAttempts at 1 and logs "attempt 1/3", while a
                // FileNotFoundException marks the model unavailable at once.
                loadAttempts++;
                if (e instanceof FileNotFoundException || loadAttempts >= 3) {
                    modelAvailable = Boolean.FALSE;
                }
                Log.w("VietlishRankerStore", "VietlishRanker load failed (attempt " + loadAttempts + "/3): " + e.getMessage());
                return null;
            }
        }
    }

    /** The ranker model, loaded on first use; null when it can't be. */
    public static Dictionary get(Context context) {
        return loadModel(context);
    }

    public static boolean isModelAvailable(Context context) {
        Boolean available = modelAvailable;
        if (available != null) {
            return available.booleanValue();
        }
        // Only a probe: any failure to open the asset counts as absent, and the answer is cached
        // for later calls.
        boolean found = false;
        try {
            B.s0_2.o(context.getAssets().open("vietlish_model.bin"), null);
            found = true;
        } catch (Exception ignored) {
        }
        modelAvailable = Boolean.valueOf(found);
        return found;
    }

    public static boolean isMainThread() {
        try {
            Looper mainLooper = Looper.getMainLooper();
            Object obj = mainLooper != null ? mainLooper.getThread() : null;
            if (obj != Thread.currentThread()) {
                return false;
            }
        } catch (Throwable th) {
            // Any failure in this check reads as not the main thread, so callers take the
            // background path.
            return false;
        }
        return true;
    }

    public static List loadVocabulary(Context context) {
        Dictionary dict = loadModel(context);
        VocabListCache cached = vocabCache;
        // This also matches the ASCII fallback cache when dict and its tag are both null. On a hit
        // the list is returned at once, and the size cache is refreshed first if it is missing or
        // tagged with another model.
        if (cached != null && cached.model == dict) {
            List<Dictionary.Word> list = cached.list.get();
            if (list != null) {
                VocabSizeCache sizes = sizeCache;
                if (sizes == null || sizes.model != dict) {
                    synchronized (lock) {
                        // Written only while the loaded model is still dict, so a size is never
                        // tagged with a newer model.
                        if (model == dict) {
                            sizeCache = new VocabSizeCache(dict, list.size());
                        }
                    }
                }
                return list;
            }
        }
        if (dict != null) {
            // Built outside the lock; it is cached only if model is still dict, but returned
            // either way.
            K3.f_2 words = dict.lexicon.words(true);
            synchronized (lock) {
                if (model == dict) {
                    vocabCache = new VocabListCache(dict, new SoftReference<>(words));
                    sizeCache = new VocabSizeCache(dict, words.d());
                }
            }
            return words;
        }
        // On the main thread with no model, the asset is not read and CollectionsKt.emptyList() is returned
        // instead.
        if (isMainThread()) {
            return CollectionsKt.emptyList();
        }
        // Another thread may have loaded a model since the first check, so the model and its cache
        // are examined again under the lock.
        synchronized (lock) {
            Dictionary currentModel = model;
            if (currentModel != null) {
                VocabListCache currentCache = vocabCache;
                if (currentCache != null && currentCache.model == currentModel) {
                    List<Dictionary.Word> list = currentCache.list.get();
                    if (list != null) {
                        return list;
                    }
                }
                K3.f_2 words = currentModel.lexicon.words(true);
                vocabCache = new VocabListCache(currentModel, new SoftReference<>(words));
                sizeCache = new VocabSizeCache(currentModel, words.d());
                return words;
            }
            // Without a loaded model, fall back to the ASCII-only base vocabulary read straight from the asset.
            VocabListCache baseCache = vocabCache;
            if (baseCache != null && baseCache.model == null) {
                List<Dictionary.Word> list = baseCache.list.get();
                if (list != null) {
                    return list;
                }
            }
            try {
                InputStream stream = context.getAssets().open("vietlish_model.bin");
                List allWords;
                try {
                    // The asset is the text lexicon that Dictionary.load reads.
                    allWords = Dictionary.Companion.load(stream).lexicon.words(false);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        B.s0_2.o(stream, th);
                        throw th2;
                    }
                }
                B.s0_2.o(stream, null);
                // Keeps only the words flagged ascii, taken from a freshly loaded Dictionary that
                // is not stored in model.
                ArrayList<Dictionary.Word> asciiWords = new ArrayList<>();
                ListIterator iterator = allWords.listIterator(0);
                while (iterator.hasNext()) {
                    Dictionary.Word word = (Dictionary.Word) iterator.next();
                    if (word.ascii) {
                        asciiWords.add(word);
                    }
                }
                // Tagged with a null model, so it is used only while no model is loaded.
                vocabCache = new VocabListCache(null, new SoftReference<>(asciiWords));
                sizeCache = new VocabSizeCache(null, asciiWords.size());
                return asciiWords;
            } catch (Exception e) {
                // Nothing is cached on failure, so the next call reads the asset again.
                Log.w("VietlishRankerStore", "Failed to read Vietlish base ASCII vocabulary: " + e.getMessage());
                return CollectionsKt.emptyList();
            }
        }
    }

    public static void scheduleWarmup(Context context) {
        // Skipped when a model is already loaded, the attempt limit is reached, or a warmup was
        // already scheduled.
        if (model != null) return;
        if (loadAttempts >= 3) return;
        if (!warmupScheduled.compareAndSet(false, true)) return;
        // Prefers the application context and falls back to the given one when that is null.
        Context result = context.getApplicationContext();
        if (result == null) result = context;
        Context appContext = result;
        try {
            ExecutorService es = (ExecutorService) executor.getValue();
            es.execute(new ContextTask(3, appContext));
        } catch (Exception e) {
            warmupScheduled.set(false);
            D1.v_2.f("Failed to schedule Vietlish ranker warmup: ", e.getMessage(), "VietlishRankerStore");
        }
    }

    /**
     * Holds a list softly: once the collector clears it, get returns null and callers build the
     * list again.
     */
    public static final class VocabListCache {
        public final Dictionary model;
        public final SoftReference<List<Dictionary.Word>> list;

        public VocabListCache(Dictionary model, SoftReference list) {
            super();
            this.model = model;
            this.list = list;
        }
    }

    /**
     * Holds the size of a vocabulary list, tagged with the model the list came from.
     */
    public static final class VocabSizeCache {
        public final int size;
        public final Dictionary model;

        public VocabSizeCache(Dictionary model, int size) {
            super();
            this.model = model;
            this.size = size;
        }
    }
}
