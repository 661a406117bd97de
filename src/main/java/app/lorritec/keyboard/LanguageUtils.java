/*
 * Normalizes language codes and decides whether a language change counts as a Vietnamese
 * transition.
 */
package app.lorritec.keyboard;

import java.util.Set;

import app.lexicon.LanguageCodes;
import kotlin.collections.SetsKt;

public final class LanguageUtils {

    public static final Set<Character> VOWELS = SetsKt.setOf(new Character[]{'i', 'a', 'o', 'u', 'y', 'e'});

    public static String normalizeLanguage(String language) {
        String canonical = LanguageCodes.canonicalize(language);
        // Vietnamese is folded into English here, so callers of this method never receive "vi".
        if (canonical.equals("vi")) return "en";
        return canonical;
    }

    /**
     * A lang that normalizes to a non-empty code decides alone, true only for "vi". Otherwise prev
     * "vi" with next empty or "en", or next "vi" with prev "en", is true, and prev "en" with empty
     * next is true only when vietnameseShare is set. Example: lang "none" becomes "", so prev
     * "en", next "vi" returns true.
     */
    public static boolean isVietnameseTransition(String prevLang, String nextLang, String lang, boolean vietnameseShare) {
        String normalize = normalizeLanguageCode(lang);
        int length = normalize.length();
        if (length > 0) return normalize.equals("vi");
        String prev = normalizeLanguageCode(prevLang);
        String next = normalizeLanguageCode(nextLang);

        boolean result;
        if (prev.equals("vi"))
            result = next.length() == 0 || next.equals("en");
        else
            if (next.equals("vi"))
                result = prev.equals("en");
            else
                result = vietnameseShare && prev.equals("en") && next.length() == 0;

        return result ? true : false;
    }

    public static String normalizeLanguageCode(String str) {
        String canonical = LanguageCodes.canonicalize(str);
        return canonical.equals("none") ? "" : canonical;
    }
}
