package app.lorritec.keyboard;

import java.util.List;

/**
 * Maps a list of words to a {@link Dictionary.Scorer}.
 */
public interface StringListMapper {
    /**
     * Receives the whole word list at once and returns a single projection.
     */
    public Dictionary.Scorer map(final List<String> words);
}
