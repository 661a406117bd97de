/*
 * Holds a string and, for kind 0, passes it with the argument to C0.y_2.g. For any other kind it
 * acts as a predicate on a regex match. The predicate accepts a match only when the match starts
 * after WordBoundaries.boundaryIndex of the text and the character just before it is not one of
 * WordBoundaries.separators. The result is a boxed Boolean.
 */
package settings;

import textinput.WordBoundaries;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class CharacterFilterLambda implements Function1 {

    public final int kind;

    public final String text;

    public CharacterFilterLambda(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object arg) {
        String text = this.text;
        switch (kind) {
            case 0:
                C0.y_2.g((C0.C_2) arg, text);
                return kotlin.Unit.INSTANCE;
            default: {
                MatchResult match = (MatchResult) arg;
                // Despite its name, end holds the first index of the match range, not its end.
                int end = match.getRange().getFirst();
                Regex pattern = WordBoundaries.wordPattern;
                boolean accepted;
                // Example: if boundaryIndex returns 3, a match starting at 3 is rejected. A match
                // starting at 5 is accepted only when text.charAt(4) is not a separator.
                if (end > WordBoundaries.boundaryIndex(text)) {
                    int matchEnd = match.getRange().getFirst();
                    accepted = true;
                    // This reads the character immediately before the match start, which is why
                    // the start index is needed again here.
                    char previous = text.charAt(matchEnd - 1);
                    if (ArraysKt.contains(WordBoundaries.separators, previous)) {
                        accepted = false;
                    }
                } else {
                    accepted = false;
                }

                return accepted;
            }
        }
    }
}
