/*
 * Callback that adds the glyphs of up to two concepts of a CompactLexicon to the MatchCollector it
 * receives, then returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DualIndexUpdater implements Function1 {
    public final CompactLexicon this$0;
    public final int $conceptIdx;
    public final int $secondIdx;

    public DualIndexUpdater(CompactLexicon compactLexicon, int conceptIdx, int secondIdx) {

        this.this$0 = compactLexicon;
        this.$conceptIdx = conceptIdx;
        this.$secondIdx = secondIdx;
    }

    @Override
    public final Object invoke(Object collectorArg) {
        CompactLexicon.MatchCollector collector = (CompactLexicon.MatchCollector) collectorArg;
        CompactLexicon compactLexicon = this.this$0;
        int conceptIdx = this.$conceptIdx;
        compactLexicon.addConceptGlyphs(conceptIdx, collector);
        int secondIdx = this.$secondIdx;
        // When both indices are equal the concept is added once, not twice; for indices 4 and 4
        // only addConceptGlyphs(4, collector) runs.
        if (secondIdx != conceptIdx) {
            compactLexicon.addConceptGlyphs(secondIdx, collector);
        }
        return Unit.INSTANCE;
    }
}
