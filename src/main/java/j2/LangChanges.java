package j2;

import java.util.ArrayList;
import java.util.Map;

/** New custom words and disabled words for a language. */
public final class LangChanges {
    public final Map<String, ?> newCustomWords;
    public final ArrayList<String> newDisabledWords;

    /**
     * Both arguments must be non-null, because equals, hashCode and toString use them directly.
     */
    public LangChanges(Map newCustomWords, ArrayList newDisabledWords) {
        this.newCustomWords = newCustomWords;
        this.newDisabledWords = newDisabledWords;
    }

    /** The new custom words with their frequencies (newCustomWords), as the settings review reads them. */
    public final Map<String, ?> getScoredWords() {
        return newCustomWords;
    }

    /** The new disabled words (newDisabledWords), as the settings review reads them. */
    public final ArrayList<String> getListedWords() {
        return newDisabledWords;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LangChanges)) {
            return false;
        }
        LangChanges other = (LangChanges) obj;

        if (!this.newCustomWords.equals(other.newCustomWords)) {
            return false;
        }
        return this.newDisabledWords.equals(other.newDisabledWords);
    }

    @Override
    public final int hashCode() {
        // The hash follows the same two fields as equals, so equal objects hash alike.
        return this.newDisabledWords.hashCode() + (this.newCustomWords.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "LangChanges(newCustomWords=" + this.newCustomWords + ", newDisabledWords=" + this.newDisabledWords + ")";
    }
}
