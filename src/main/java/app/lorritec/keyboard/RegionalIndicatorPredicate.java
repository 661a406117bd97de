package app.lorritec.keyboard;

import java.util.function.IntPredicate;

/**
 * Matches the regional indicator symbols U+1F1E6..U+1F1FF that make up flag emoji.
 */
public final class RegionalIndicatorPredicate implements IntPredicate {
    @Override
    public final boolean test(int i) {
        // 127488 is one past U+1F1FF, so the upper bound is exclusive.
        return 127462 <= i && i < 127488;
    }
}
