/*
 * A single Function1 with two behaviours chosen by mode. Mode 0 sets the held string as the text
 * of a ContentBuilder and returns Unit. Any other mode returns a rank comparing a DictionaryWord
 * with the held string.
 */
package app.lorritec.keyboard;

import content.ContentBuilder;
import content.ContentHelper;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class WordLookup implements Function1 {
    /**
     * Selects which lambda body runs.
     */
    public final int mode;

    public final String argument;

    public WordLookup(String argument, int mode) {
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object word) {
        return switch (this.mode) {
            case 0 -> {
                ContentHelper.setText((ContentBuilder) word, this.argument);
                yield Unit.INSTANCE;
            }
            default -> {
                // Rank 0 is a case-sensitive exact match, 1 is a case-insensitive prefix match,
                // and 2 is anything else. With argument "Th", the word "Th" gives 0, "then" gives
                // 1 and "at" gives 2.
                DictionaryWord wordObj = (DictionaryWord) word;
                String wordStr = wordObj.getWord();
                String argument = this.argument;
                if (StringsKt.equals(wordStr, argument, false))
                    yield 0;
                if (StringsKt.startsWith(wordObj.getWord(), argument, true))
                    yield 1;
                yield 2;
            }
        };
    }
}
