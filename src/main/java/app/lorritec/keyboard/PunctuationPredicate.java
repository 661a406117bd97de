package app.lorritec.keyboard;

import java.util.function.IntPredicate;

/** Matches code points whose general category is punctuation or a symbol. */
public final class PunctuationPredicate implements IntPredicate {

    public final ViewHolderState owner;

    @Override
    public boolean test(int cp) {
        // getType takes a full code point, so supplementary characters are classified whole. For
        // example, emoji such as U+1F600 are OTHER_SYMBOL and match.
        int type = Character.getType(cp);

        switch (type) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                // These categories are a match
                return true;

            // Unassigned code points and lone surrogates also land here and never match.
            default:
                // All other categories (letters, numbers, separators, controls, etc.) are not a match

                return false;
        }
    }

    public PunctuationPredicate(ViewHolderState owner) {
        this.owner = owner;
    }
}
