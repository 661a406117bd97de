/*
 * Immutable pairing of a dictionary word with a string, both stored as given.
 */
package app.lorritec.keyboard;

public final class DictionaryWordPair {
    public final DictionaryWord word;
    public final String text;

    public DictionaryWordPair(DictionaryWord word, String text) {
        this.word = word;
        this.text = text;
    }
}
