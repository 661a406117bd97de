package app.lorritec.keyboard;

import java.util.List;

/**
 * Maps a list of words to a {@link Dictionary.Projection}.
 */
public interface StringListMapper {
    /**
     * Receives the whole word list at once and returns a single projection.
     */
    public Dictionary.Projection map(final List<String> words);
}
