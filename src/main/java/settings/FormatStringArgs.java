/*
 * Formats one PhraseRow into a display string through a four-argument string resource, inside its
 * own replaceable group.
 */
package settings;

import kotlin.jvm.functions.Function3;
import app.compose.text.ComposeHelpers;
import runtime.Composer;

public final class FormatStringArgs implements Function3 {
    /**
     * Holds no state, so one shared instance serves every row.
     */
    public static final FormatStringArgs INSTANCE = new FormatStringArgs();

    @Override
    public final Object invoke(Object row, Object composerArg, Object changed) {
        Object[] objArr = new Object[4];
        PhraseRow phraseRow = (PhraseRow) row;
        Composer composer = (Composer) composerArg;
        ((Number) changed).intValue();
        composer.startReplaceableGroup(591909566);
        // The arguments go in the order word1, word2, frequency, language. A row of "good",
        // "night", 3, "en" gives the array good, night, 3, en for the format.
        objArr[0] = phraseRow.word1;
        Integer uses = phraseRow.frequency;
        objArr[1] = phraseRow.word2;
        objArr[2] = uses;
        objArr[3] = phraseRow.language;
        String string2 = ComposeHelpers.getFormattedString(2131822609, objArr, composer);
        composer.endReplaceableGroup();
        return string2;
    }
}
