/*
 * Decides whether the code point at index belongs inside a word. Letters, digits and combining
 * marks always do; a straight or curly apostrophe does only when a letter or mark comes before it
 * and a letter after it.
 */
package app.lorritec.keyboard;

public final class WordApostrophes {
    public static boolean isApostropheInWord(int index, int codePoint, String text) {
        if (Character.isLetterOrDigit(codePoint)) {
            return true;
        }
        int type = Character.getType(codePoint);
        // Types 6 and 8 are Character.NON_SPACING_MARK and Character.COMBINING_SPACING_MARK.
        if (type == 6 || type == 8) {
            return true;
        }
        if (codePoint != 39 && codePoint != 8217) {
            return false;
        }
        int charCount = Character.charCount(codePoint);
        // An apostrophe at the start or as the last code point never counts. In "don't" the one at
        // index 3 has n before and t after, so it returns true; in "'tis" the one at index 0
        // returns false.
        if (index > 0) {
            int nextIndex = index + charCount;
            if (nextIndex < text.length()) {
                int codePointBefore = Character.codePointBefore(text, index);
                int codePointAfter = Character.codePointAt(text, nextIndex);
                if ((Character.isLetter(codePointBefore) || (type = Character.getType(codePointBefore)) == 6 || type == 8) && Character.isLetter(codePointAfter)) {
                    return true;
                }
            }
        }
        return false;
    }
}
