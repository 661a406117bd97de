/*
 * Classifies single UTF-16 chars of Arabic and Indic text, so callers can decide whether a ZWJ
 * (U+200D), a ZWNJ (U+200C) or a combining mark belongs inside a word. Most checks first find the
 * base char before an index by skipping marks backwards. They then compare its Unicode script with
 * the char after the index. The variants that take a prefix or candidate handle a joiner at the
 * very start or end of a string by taking the missing neighbour from the other string. All checks
 * work per char, so surrogate halves are never treated as letters.
 */
package app.lorritec.keyboard;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import java.util.Set;

/**
 * Detects zero-width joiners (ZWJ) and zero-width non-joiners (ZWNJ)
 * that appear in Arabic and Indic scripts.
 */
public final class ComplexScriptJoiners {

    /**
     * Indic scripts whose combining marks are checked for conjuncts.
     */
    public static final Set<Character.UnicodeScript> indicScripts = SetsKt.setOf(new Character.UnicodeScript[]{Character.UnicodeScript.BENGALI, Character.UnicodeScript.DEVANAGARI, Character.UnicodeScript.GUJARATI, Character.UnicodeScript.KANNADA, Character.UnicodeScript.TAMIL, Character.UnicodeScript.SINHALA});
    /**
     * Scripts in which a ZWJ may join letters.
     */
    public static final Set<Character.UnicodeScript> viramaScripts = SetsKt.setOf(new Character.UnicodeScript[]{Character.UnicodeScript.BENGALI, Character.UnicodeScript.SINHALA, Character.UnicodeScript.KANNADA, Character.UnicodeScript.DEVANAGARI});

    /**
     * Walks left from index - 1 past every combining mark and returns the first other char. It
     * returns null when only marks, or nothing, precede the index. Passing text.length() as the
     * index gives the last base of the string; for "ab" followed by one mark, index 3 skips the
     * mark at 2 and yields 'b'.
     */
    public static Character findPrecedingBase(CharSequence text, int index) {
        int i = index - 1;
        while (i >= 0 && isMark(text.charAt(i))) {
            i--;
        }
        if (i >= 0) {
            return Character.valueOf(text.charAt(i));
        }
        return null;
    }

    /**
     * Null-safe. Marks are accepted as well as letters, so a ZWJ may be followed by a vowel sign,
     * but the script must still match exactly.
     */
    public static boolean isLetterOfScript(Character ch, Character.UnicodeScript script) {
        return ch != null && (Character.isLetter(ch.charValue()) || isMark(ch)) && Character.UnicodeScript.of(ch.charValue()) == script;
    }

    /**
     * Null-safe. Marks are rejected, so only Arabic-script letters pass.
     */
    public static boolean isArabicLetter(Character ch) {
        return ch != null && Character.isLetter(ch.charValue()) && Character.UnicodeScript.of(ch.charValue()) == Character.UnicodeScript.ARABIC;
    }

    /**
     * True when the char at index is an Indic combining mark and the preceding joinable char is a
     * letter of the same script. The search for that char skips marks, and also skips ZWJ in
     * virama scripts. For example, a Devanagari vowel sign after a Devanagari consonant is true.
     * Out-of-range indexes return false.
     */
    public static boolean isConjunctAt(CharSequence text, int index) {
        if (index >= 0 && index < text.length() && isIndicMark(text.charAt(index))) {
            Character precedingTmp = findPrecedingJoinable(text, index, text.charAt(index));
            char currentChar = text.charAt(index);
            if (precedingTmp != null && Character.isLetter(precedingTmp.charValue())) {
                if (Character.UnicodeScript.of(precedingTmp.charValue()) == Character.UnicodeScript.of(currentChar)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Covers the three Unicode mark categories: non-spacing, spacing combining and enclosing.
     */
    public static boolean isMark(char ch) {
        int type = Character.getType(ch);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK;
    }

    /**
     * Decides whether a ZWJ left dangling after prev may continue into next. Prev must be a letter
     * of a virama script. Next may be null (nothing follows yet), a letter or mark of the same
     * script, or any char that is neither letter nor digit, such as a space. A Latin letter or a
     * digit after a Devanagari letter returns false.
     */
    public static boolean isIndicContinuation(Character prev, Character next) {
        Character.UnicodeScript script = null;
        if (prev != null && Character.isLetter(prev.charValue())) {
            Character.UnicodeScript candidate = Character.UnicodeScript.of(prev.charValue());
            if (viramaScripts.contains(candidate)) {
                script = candidate;
            }
        }
        if (script == null) return false;
        return (next == null || isLetterOfScript(next, script) || !Character.isLetterOrDigit(next.charValue())) ? true : false;
    }

    /**
     * Checks if the character at [index] is a ZWJ that follows a letter of one of the
     * joining scripts and is followed by a letter or mark of the same script.
     */
    public static boolean isZwjInIndicScript(CharSequence text, int index) {
        // Only U+200D qualifies. Bounds are checked first, so callers may pass any index.
        if (index < 0 || index >= text.length() || text.charAt(index) != '\u200d')
            return false;

        // Because marks are skipped, a ZWJ after a consonant plus virama still reaches the
        // consonant.
        Character preceding = findPrecedingBase(text, index);
        // getOrNull gives null past the end, and isLetterOfScript rejects null, so a trailing ZWJ
        // is false here. isZwjJoinable covers that case by looking at the following text.
        Character following = StringsKt.getOrNull(text, index + 1);

        Character.UnicodeScript script = null;
        if (preceding != null && Character.isLetter(preceding.charValue())) {
            Character.UnicodeScript candidate = Character.UnicodeScript.of(preceding.charValue());
            if (viramaScripts.contains(candidate)) {
                script = candidate;
            }
        }
        if (script == null) return false;
        return isLetterOfScript(following, script);
    }

    /**
     * A ZWNJ counts only with an Arabic letter on each side, with marks before it skipped. At
     * either end of the text one side is null, so the result is false.
     */
    public static boolean isZwnjBetweenArabic(CharSequence text, int index) {
        if (index >= 0 && index < text.length()) {
            if (text.charAt(index) == '\u200c') {
                Character preceding = findPrecedingBase(text, index);
                Character following = StringsKt.getOrNull(text, index + 1);
                return isArabicLetter(preceding) && isArabicLetter(following);
            }
        }
        return false;
    }

    /** Whether the character at [index] is a joiner inside a word: a ZWJ in an Indic script or a ZWNJ between Arabic letters. */
    public static boolean isJoiner(CharSequence text, int index) {
        return isZwjInIndicScript(text, index) || isZwnjBetweenArabic(text, index);
    }

    /** Whether the character at [index] is a variation selector (U+FE00 to U+FE0F). */
    public static boolean isVariationSelector(CharSequence text, int index) {
        return index >= 0 && index < text.length() && text.charAt(index) >= '\ufe00' && text.charAt(index) <= '\ufe0f';
    }

    /** Whether the character at [index] is a combining mark. */
    public static boolean isCombiningMark(CharSequence text, int index) {
        return index >= 0 && index < text.length() && isMark(text.charAt(index));
    }

    /**
     * Checks whether the character is a combining mark of one of the Indic scripts.
     */
    public static boolean isIndicMark(Character ch) {
        // ch must not be null, because it is unboxed for isMark. The Indic set has six scripts,
        // two more than viramaScripts, so Tamil and Gujarati marks also count here.
        if (isMark(ch)) {
            Character.UnicodeScript script = Character.UnicodeScript.of(ch.charValue());
            if (indicScripts.contains(script)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A char is a word part if it is a letter or digit, a ZWNJ between Arabic letters, an Indic
     * mark forming a conjunct, or a ZWJ inside an Indic-script word. Indexes outside candidate
     * return false.
     */
    public static boolean isWordPart(int index, String candidate) {
        if (index < 0 || index >= candidate.length()) return false;
        char ch = candidate.charAt(index);
        return (Character.isLetterOrDigit(ch) || isZwnjBetweenArabic(candidate, index) || isConjunctAt(candidate, index) || isZwjInIndicScript(candidate, index));
    }

    /**
     * Handles a ZWJ that may end text while candidate is the text about to follow it. Inside text
     * the usual two-sided check applies. At the last position, the next char is candidate's first
     * char, or null when candidate is null or empty, and the decision goes to isIndicContinuation.
     * For example, a Devanagari letter plus ZWJ with a null candidate is true.
     */
    public static boolean isZwjJoinable(String text, int index, String candidate) {
        if (index < 0 || index >= text.length()) return false;
        if (text.charAt(index) != '\u200d') return false;
        if (index < text.length() - 1) {
            return isZwjInIndicScript(text, index);
        }
        return isIndicContinuation(findPrecedingBase(text, index), candidate != null ? StringsKt.firstOrNull(candidate) : null);
    }

    /**
     * Counterpart of the end case, for a ZWNJ at the start of prefix. At index 0, the left
     * neighbour is the last base of candidate, which therefore must not be null, and the right
     * neighbour is prefix's second char. At any later index both sides come from prefix.
     */
    public static boolean isZwnjArabicAtStart(String prefix, int index, String candidate) {
        if (index < 0 || index >= prefix.length() || prefix.charAt(index) != '\u200c') return false;
        if (index > 0) {
            return isZwnjBetweenArabic(prefix, index);
        }
        Character preceding = findPrecedingBase(candidate, candidate.length());
        Character following = StringsKt.getOrNull(prefix, 1);
        return isArabicLetter(preceding) && isArabicLetter(following);
    }

    /**
     * For a ZWNJ ending prefix, the next char comes from candidate. That char may be null, an
     * Arabic letter, or any non-letter non-digit, but the base before the ZWNJ must be an Arabic
     * letter.
     */
    public static boolean isZwnjArabicAtEnd(String prefix, int index, String candidate) {
        if (index < 0 || index >= prefix.length()) return false;
        if (prefix.charAt(index) != '\u200c') return false;
        if (index < prefix.length() - 1) {
            return isZwnjBetweenArabic(prefix, index);
        }
        Character preceding = findPrecedingBase(prefix, index);
        Character following = candidate != null ? StringsKt.firstOrNull(candidate) : null;
        return isArabicLetter(preceding) && (following == null || isArabicLetter(following) || !Character.isLetterOrDigit(following.charValue()));
    }

    /**
     * Besides '.', '?' and '!', this accepts the Devanagari danda and double danda.
     */
    public static boolean isSentenceEnd(char ch) {
        return ch == '.' || ch == '?' || ch == '!' || ch == '\u0964' || ch == '\u0965';
    }

    /**
     * Works like findPrecedingBase, but when ch belongs to a virama script it also steps over ZWJ.
     * A mark following consonant, virama and ZWJ therefore still reaches the consonant.
     */
    public static Character findPrecedingJoinable(CharSequence text, int index, char ch) {
        boolean isViramaScript = viramaScripts.contains(Character.UnicodeScript.of(ch));
        int i = index - 1;
        while (i >= 0) {
            if (isMark(text.charAt(i)) || (isViramaScript && text.charAt(i) == '\u200d')) {
                i--;
            } else {
                break;
            }
        }
        if (i >= 0) {
            return Character.valueOf(text.charAt(i));
        }
        return null;
    }

    /**
     * Every char must be a letter, a conjunct-forming Indic mark or an Indic ZWJ, so one digit or
     * space makes the result false. An empty word is true. Letters are not checked for script, so
     * a Latin word also passes.
     */
    public static boolean isIndicWord(String word) {
        int length = word.length();
        for (int i = 0; i < length; i++) {
            char ch = word.charAt(i);
            if (!Character.isLetter(ch) && !isConjunctAt(word, i)) {
                if (!isZwjInIndicScript(word, i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns text itself when it contains no ZWNJ. Otherwise it drops only ZWNJs between Arabic
     * letters, testing each against the original text so that neighbours are judged before any
     * removal; other ZWNJs stay. If nothing was dropped, the original instance is returned rather
     * than the copy.
     */
    public static String removeZwnj(String text) {
        int i = 0;
        if (StringsKt.indexOf(text, '\u200c', 0, false) < 0) return text;

        StringBuilder sb = new StringBuilder(text.length());
        int length = text.length();
        while (i < length) {
            if (!isZwnjBetweenArabic(text, i)) {
                sb.append(text.charAt(i));
            }
            i++;
        }
        if (sb.length() != text.length()) return sb.toString();
        return text;
    }
}
