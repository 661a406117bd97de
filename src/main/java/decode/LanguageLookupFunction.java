/*
 * Maps a key string to a WordList by asking the shared UserDictionaryWords cache for it, with a
 * LookupDispatcher built from the stored context serving as the loader. A null from the cache
 * becomes WordList.EMPTY, so callers always receive a non-null list. Every arity value takes the
 * same path.
 */
package decode;

import android.content.Context;

import app.lorritec.keyboard.EpochCache;
import app.lorritec.keyboard.LookupDispatcher;
import app.lorritec.keyboard.UserDictionaryWords;

import kotlin.jvm.functions.Function1;

public final class LanguageLookupFunction implements Function1 {
    public final int $arity;
    public final Context context;

    public LanguageLookupFunction(Context context, int arity) {
        this.$arity = arity;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p0) {
        // The key is cast before the switch, so a non-String argument throws whatever the arity.
        String key = (String) p0;
        switch ($arity) {
            case 0:
                Context context = this.context;
                EpochCache cache = UserDictionaryWords.cache;
                // A new dispatcher is built on every call and handed to getOrLoad along with the
                // key.
                LookupDispatcher dispatcher = new LookupDispatcher(context, 2);
                WordList words = cache.getOrLoad(dispatcher, key);
                return words == null ? WordList.EMPTY : words;
            default:
                Context context2 = this.context;
                EpochCache cache2 = UserDictionaryWords.cache;
                LookupDispatcher dispatcher2 = new LookupDispatcher(context2, 2);
                WordList words2 = cache2.getOrLoad(dispatcher2, key);
                return words2 == null ? WordList.EMPTY : words2;
        }
    }
}
