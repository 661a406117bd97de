/*
 * Mutable holder for a dictionary word, a string, a frequency and two lists of suggestions.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;

public final class WordCandidate {
    public final DictionaryWord word;
    public final String text;
    public int frequency;
    public final ArrayList suggestions;
    public final ArrayList otherSuggestions;

    public WordCandidate(DictionaryWord dictionaryWord, String text) {
        this.word = dictionaryWord;
        this.text = text;
        // The frequency is copied once from the word and can be changed later without touching the
        // word. A null word throws here.
        this.frequency = dictionaryWord.getFrequency();
        // Both lists start empty and are owned by this candidate.
        this.suggestions = new ArrayList<>();
        this.otherSuggestions = new ArrayList<>();
    }
}
