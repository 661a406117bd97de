/*
 * Adapts CompactLexicon.addStrongConceptGlyphs to a one-argument function. Each call passes the
 * captured $top value and the given MatchCollector to the captured lexicon and returns Unit, so
 * results reach the caller only through the collector.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class ListItemCallback implements Function1 {
    public final int $top;
    public final CompactLexicon this$0;

    public ListItemCallback(CompactLexicon compactLexicon, int i) {
        this.this$0 = compactLexicon;
        this.$top = i;
    }

    @Override
    public final Object invoke(Object obj) {
        return invoke((CompactLexicon.MatchCollector) obj);
    }

    public final Object invoke(CompactLexicon.MatchCollector matchCollector) {
        this.this$0.addStrongConceptGlyphs(this.$top, matchCollector);
        return kotlin.Unit.INSTANCE;
    }
}
