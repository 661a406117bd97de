/*
 * Holds a phrase, its rank and its words, with optional per-word bonus values whose count must
 * equal the word count.
 */
package app.lorritec.swipe;

public final class WordCandidate {
    public final String phrase;
    public final long rank;
    public final String[] words;
    public final float[] bonuses;

    public final int wordCount() {
        return words.length;
    }

    public final String wordAt(int i) {
        return words[i];
    }

    public WordCandidate(String phrase, long rank, String[] words, float[] bonuses) {
        this.phrase = phrase;
        this.rank = rank;
        this.words = words;
        this.bonuses = bonuses;

        // A null bonuses array skips this check. A null words array combined with non-null bonuses
        // throws NullPointerException here.
        if (bonuses != null && bonuses.length != words.length) {
            throw new IllegalArgumentException(
                    "bonuses (" + bonuses.length + ") must align with words (" + words.length + ")".toString());
        }
    }
}
