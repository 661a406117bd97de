package app.lorritec.settings;

import app.lorritec.keyboard.DictionaryManager;
import dictionary.DictionaryLookup;
import kotlin.jvm.functions.Function1;

import java.util.LinkedHashSet;
import java.util.Set;

/** Word set callback: kind 0 tests whether a word is known, the other kind hands a set to the dictionary manager. */
public final class DictionaryFilter implements Function1 {
    public final int kind;
    public final LinkedHashSet words;

    public DictionaryFilter(LinkedHashSet linkedHashSet, int kind) {
        this.kind = kind;
        this.words = linkedHashSet;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0:
                String it = (String) arg0;
                // The local words set is checked first, so words in it count as known even if
                // DictionaryLookup does not know them.
                return this.words.contains(it) || DictionaryLookup.isKnown(it);
            default:
                // Any kind other than 0 passes the stored set along with the argument set.
                return DictionaryManager.replaceWithRemovedRemainder(this.words, (Set) arg0);
        }
    }
}
