/*
 * A Function1 with two roles chosen by kind. Kind 0 reports through Trie.matches whether a trie
 * node matches the stored index, and ignores target. Any other kind adds strong concept glyphs at
 * that index from the CompactLexicon target into the given collector.
 */
package app.entity;

import app.lorritec.keyboard.CompactLexicon;
import kotlin.jvm.functions.Function1;

public final class NodeMatcher implements Function1 {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Parameters come in the order index, kind, target.
     */
    public NodeMatcher(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(Trie.matches((Trie.Node) obj, this.index));
            default:
                CompactLexicon.MatchCollector matchCollector = (CompactLexicon.MatchCollector) obj;
                ((CompactLexicon) this.target).addStrongConceptGlyphs(this.index, matchCollector);
                return kotlin.Unit.INSTANCE;
        }
    }
}
