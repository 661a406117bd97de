/*
 * Holds every input of a dictionary load so the load can run later as a no-argument function. The
 * inputs are the dictionary maps and set, the loaded-dictionary HashMap, the predictor, the
 * context, the version number, a completion Runnable and a load listener. invoke does no loading
 * of its own. It passes all ten values, in constructor order, to
 * WordPredictorLoadListener.loadDictionaries and returns what that returns.
 */
package app.lorritec.keyboard;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function0;

public final class DictionaryLoadTask implements Function0 {
    public final Map dictionaryMap;
    public final String autoDictionaryName;
    public final Set enabledDictionaries;
    public final Map dictionaries;
    public final HashMap loadedDictionaries;
    public final WordPredictor predictor;
    public final Context context;
    public final int version;
    public final Runnable onLoad;
    public final WordPredictorLoadListener loader;

    public DictionaryLoadTask(Map map, String str, Set set, Map map2, HashMap hashMap, WordPredictor wordPredictor, Context context, int i, Runnable runnable, WordPredictorLoadListener wordPredictor$loadDictionaryAsyncInternal$1) {
        this.dictionaryMap = map;
        this.autoDictionaryName = str;
        this.enabledDictionaries = set;
        this.dictionaries = map2;
        this.loadedDictionaries = hashMap;
        this.predictor = wordPredictor;
        this.context = context;
        this.version = i;
        this.onLoad = runnable;
        this.loader = wordPredictor$loadDictionaryAsyncInternal$1;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        int i = this.version;
        // The constructor stores references, not copies, of the maps, the set and the HashMap. Any
        // change made to those collections between construction and invoke is therefore what the
        // load sees.
        return WordPredictorLoadListener.loadDictionaries(this.dictionaryMap, this.autoDictionaryName, this.enabledDictionaries, this.dictionaries, this.loadedDictionaries, this.predictor, context, i, this.onLoad, this.loader);
    }
}
