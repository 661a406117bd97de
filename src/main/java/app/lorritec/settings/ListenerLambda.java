/*
 * Serves two one-argument callbacks chosen by kind. Kind 0 places the stored ThemeXml through a
 * writer at offsets minus index and 0. Any other kind calls addKeywordGlyphs on the stored lexicon
 * with index and the collector. ScrollOffsetLambda uses kind 0 to shift its measured child left.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.CompactLexicon;

import layout.ThemeXml;
import layout.ThemeXml.ThemeXmlWriter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListenerLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final int index;

    public ListenerLambda(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                ThemeXmlWriter listener = (ThemeXmlWriter) p1;
                // Index 12, for example, places the item at x = -12.
                int scrollOffset = -this.index;
                ThemeXmlWriter.place(listener, (ThemeXml) this.target, scrollOffset, 0);
                return Unit.INSTANCE;
            default:
                CompactLexicon.MatchCollector collector = (CompactLexicon.MatchCollector) p1;
                CompactLexicon lexicon = (CompactLexicon) this.target;
                lexicon.addKeywordGlyphs(this.index, collector);
                return Unit.INSTANCE;
        }
    }
}
