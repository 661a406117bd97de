/*
 * Bundles four two-argument callbacks into one Function2, and kind picks the branch. They draw a
 * navigation-row divider, build a saveable value from a string, report one-letter insertion
 * variants of a string, or return a fixed completion type. The constructor that takes an int and a
 * byte stores its int as the kind.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.customization.ShortSwipeResetUndo;
import app.vietnamese.CompletionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.saveable.SaverScope;

public final class ActionLambda implements Function2 {
    public final int kind;

    public ActionLambda(int ignored) {
        this.kind = 0;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                final Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // p2 must be a Number for the cast, but its value is not used. The divider always
                // gets the same changed mask.
                SettingsRows.NavRowDivider(composer, ComposeHelpers.spreadBits(1));
                return Unit.INSTANCE;
            case 1:
                final SaverScope saver = (SaverScope) p1;
                String value = (String) p2;
                return ShortSwipeResetUndo.INSTANCE.saveable(value);
            case 2:
                String swipe = (String) p1;
                Function1 onResult = (Function1) p2;
                int swipeLength = swipe.length();
                // Reports every string made by inserting one letter at any position
                if (swipeLength >= 0) {
                    // insert runs from 0 up to and including the string's length. For "ab" that is
                    // positions 0, 1 and 2, which gives 3 × 26 = 78 candidates such as "xab",
                    // "axb" and "abx". An empty string still gives 26 one-letter strings. The same
                    // candidate can come out twice, for example "aab" from inserting a before or
                    // after the first a.
                    int insert = 0;
                    while (true) {
                        for (int letterIndex = 0; letterIndex < 26; letterIndex++) {
                            String letters = "abcdefghijklmnopqrstuvwxyz";
                            char letter = letters.charAt(letterIndex);
                            StringBuilder stringBuilder = new StringBuilder(swipe.length() + 1);
                            StringBuilder sb = stringBuilder.append(swipe, 0, insert).append(letter).append(swipe, insert, swipe.length());
                            String candidate = sb.toString();
                            onResult.invoke(candidate);
                        }
                        // The bound is checked after the 26 letters, so the end of the string is
                        // still used as a position before the loop stops.
                        if (insert == swipeLength) {
                            break;
                        }
                        insert = insert + 1;
                    }
                }
                return Unit.INSTANCE;
            default:
                ((Number) p1).intValue();
                ((Number) p2).intValue();
                // Both arguments must be Numbers or the casts throw. The result is the same
                // whatever values they hold.
                return CompletionType.AUTO_COMPLETED;
        }
    }

    public ActionLambda(int kind, byte marker) {
        this.kind = kind;
    }
}
