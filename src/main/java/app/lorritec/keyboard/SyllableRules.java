/*
 * Classifies a syllable string as WORD, PREFIX or INVALID by splitting it into an initial
 * consonant part and a remainder, checking that the initial may precede the remainder's first
 * letter, and looking the remainder up in precomputed sets. The static block builds prefixSet from
 * combined string pieces, then derives extendedPrefixSet by adding every variant in which ă, â, ư,
 * ơ, ô or ê is replaced by its base letter. The int passed to classify limits which syllables may
 * end in a closing form.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Set;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class SyllableRules {
    /**
     * Used both as the fallback check for an initial and for strings that are entirely initial.
     */
    public static final Set<String> validInitials = SetsKt.setOf(new String[]{"", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
    public static final L3.g_2<String> prefixSet;
    /**
     * Superset of prefixSet that also accepts unaccented spellings; classify tests membership here
     * first and in prefixSet last.
     */
    public static final L3.g_2<String> extendedPrefixSet;
    public static final Set<String> knownWords = SetsKt.setOf(new String[]{"", "", ""});

    static {
        final L3.g_2<String> stringSet = new L3.g_2<String>();
        stringSet.addAll(StringsKt.split("", new char[0], false, 0));
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        addCombinations(stringSet, "", "");
        final L3.g_2<String> prefixes = B0.d_2.h(stringSet);
        prefixSet = prefixes;
        // Every accented vowel may also be typed as its base letter, so all spelling variants are collected.
        final L3.g_2<String> stringSet2 = new L3.g_2<String>();
        // Each accented letter doubles the variants: a prefix ô followed by n yields partial
        // variants ending ô and o, then ôn and on.
        for (final String s2 : prefixes) {
            Iterable<String> iterable = CollectionsKt.listOf("");
            for (int length = s2.length(), i = 0; i < length; ++i) {
                final char char1 = s2.charAt(i);
                char c;
                if (char1 != '\u0103' && char1 != '\u00e2') {
                    switch (char1) {
                        case 432: {
                            c = 'u';
                            break;
                        }
                        case 417:
                        case 244: {
                            c = 'o';
                            break;
                        }
                        case 234: {
                            c = 'e';
                            break;
                        }
                        default: {
                            c = char1;
                            break;
                        }
                    }
                } else {
                    c = 'a';
                }
                final ArrayList<String> list = new ArrayList<String>();
                for (final String s3 : iterable) {
                    CollectionsKt.addAll(list, (c == char1) ? CollectionsKt.listOf(s3 + char1) : CollectionsKt.listOf(new String[]{s3 + char1, s3 + c}));
                }
                // Adding each intermediate list puts every leading part of each variant into the
                // set, not only full-length spellings.
                stringSet2.addAll(list);
                iterable = list;
            }
        }
        extendedPrefixSet = B0.d_2.h(stringSet2);
    }

    public static final void addCombinations(final L3.g_2<String> target, final String s, final String s2) {
        // Nested loops form the cross product: pieces a, b with x, y add ax, ay, bx and by.
        StringsKt.split(s, new char[0], false, 0).forEach(s3 -> StringsKt.split(s2, new char[0], false, 0).forEach(s5 -> target.add(s3 + s5)));
    }

    /**
     * Returns 2 for two special starts, otherwise the index of the first character found in the
     * lookup string, or the full length when none is found.
     */
    public static int initialConsonantLength(final String s) {
        if (StringsKt.startsWith(s, "", false)) {
            return 2;
        }
        if (StringsKt.startsWith(s, "", false) && s.length() > 2 && StringsKt.contains("", s.charAt(2), false)) {
            return 2;
        }
        final int length = s.length();
        int n = 0;
        int n2;
        while (true) {
            if (n >= length) {
                n2 = -1;
                break;
            }
            if (StringsKt.contains("", s.charAt(n), false)) {
                n2 = n;
                break;
            }
            ++n;
        }
        int length2;
        // -1 means no such character, so the whole string counts as the initial.
        if (n2 < 0) {
            length2 = s.length();
        } else {
            length2 = n2;
        }
        return length2;
    }

    public static SyllableType classify(final int n, final String s) {
        if (SyllableRules.knownWords.contains(s)) {
            return SyllableType.WORD;
        }
        final int hashCode = s.hashCode();
        // The cheap hashCode comparison filters first and equals confirms, so three fixed strings
        // map directly to PREFIX.
        if (hashCode == 3199 && s.equals("") || hashCode == 3207 && s.equals("") || hashCode == 3216 && s.equals("")) {
            return SyllableType.PREFIX;
        }
        final int initialConsonantLength = initialConsonantLength(s);
        // No vowel part: the string passes as PREFIX only if it is a listed initial or equals the
        // one allowed string.
        if (initialConsonantLength == s.length()) {
            return (!s.equals("") && !SyllableRules.validInitials.contains(s)) ? SyllableType.INVALID : SyllableType.PREFIX;
        }
        final String initial = s.substring(0, initialConsonantLength);
        final String rest = StringParts.remainder(initial, initialConsonantLength, "", s, "");
        // Starts as a lookup of the first remaining letter; the branches below reinterpret it per
        // initial, some negating it and excluding y.
        boolean valid = StringsKt.contains("", rest.charAt(0), false);
        // Each initial restricts which vowels may follow it.
        final int initialHash = initial.hashCode();
        if (initialHash == 99 && initial.equals("")) {
            valid = !valid && rest.charAt(0) != 'y';
        } else if (initialHash == 103 && initial.equals("")) {
            valid = !valid && rest.charAt(0) != 'y' || rest.charAt(0) == 'i';
        } else if (initialHash == 107 && initial.equals("")) {
            valid = valid || rest.charAt(0) == 'y';
        } else if (initialHash == 3297 && initial.equals("")) {
            // the vowel check above decides
        } else if (initialHash == 3513 && initial.equals("")) {
            valid = !valid && rest.charAt(0) != 'y';
        } else if (initialHash == 3620 && initial.equals("")) {
            valid = !StringsKt.contains("", rest.charAt(0), false);
        } else if (!(initialHash == 109007 && initial.equals(""))) {
            // Any initial not matched above ignores the letter check and is valid only if listed
            // in validInitials.
            valid = SyllableRules.validInitials.contains(initial);
        }
        if (!valid) {
            return SyllableType.INVALID;
        }
        final String alternative;
        // Two initials get an alternative spelling of the remainder, also checked against the
        // sets; null otherwise, which matches nothing.
        if (initial.equals("") && rest.charAt(0) == 'y') {
            alternative = "".concat(rest);
        } else if (initial.equals("") && StringsKt.contains("", rest.charAt(0), false)) {
            alternative = "".concat(rest);
        } else {
            alternative = null;
        }
        final L3.g_2<String> set = SyllableRules.extendedPrefixSet;
        if (!set.e.containsKey(rest) && !CollectionsKt.contains(set, alternative)) {
            return SyllableType.INVALID;
        }
        final boolean closing = StringsKt.contains("", StringsKt.last(rest), false) || StringsKt.endsWith(rest, "", false);
        // A closing remainder is allowed only when n is 0, 1 or 5.
        if (closing && n != 0 && n != 1 && n != 5) {
            return SyllableType.INVALID;
        }
        final L3.g_2<String> set2 = SyllableRules.prefixSet;
        // WORD needs the remainder or its alternative in prefixSet and not a closing form with n
        // equal to 0; a remainder found only as an unaccented variant gives PREFIX.
        return !set2.e.containsKey(rest) && !CollectionsKt.contains(set2, alternative) || closing && n == 0
                ? SyllableType.PREFIX
                : SyllableType.WORD;
    }
}
