/*
 * Pairs a list of dictionary words with an IdentityHashMap, whose keys match by reference; the
 * constructor stores both exactly as passed.
 */
package app.lorritec.keyboard;

import java.util.IdentityHashMap;
import java.util.List;

public final class DictionaryIndex {
    public final List<DictionaryWord> words;
    public final IdentityHashMap identityIndex;

    public DictionaryIndex(List words, IdentityHashMap identityIndex) {
        super();
        this.words = words;
        this.identityIndex = identityIndex;
    }
}
