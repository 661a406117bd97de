/*
 * Acts as a Function1 in one of two roles chosen by kind. Kind 0 decides for a trie node whether
 * it matches the stored index or has nothing left to keep. Any other kind adds keyword glyphs for
 * the stored index from a CompactLexicon into a match collector.
 */
package app.entity;

import app.lorritec.keyboard.CompactLexicon;
import kotlin.jvm.functions.Function1;

public final class NodeFilter implements Function1 {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Arguments arrive as index, kind, target, which differs from the order of the field
     * declarations.
     */
    public NodeFilter(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Trie.Node node = (Trie.Node) obj;
                Trie trie = (Trie) this.target;
                int i = this.index;
                trie.getClass();
                boolean result;
                // A node that matches the index yields true at once. Otherwise it yields true only
                // when it has no child and both count and flags are zero.
                if (!Trie.matches(node, i)) {
                    Trie.Child[] childArr = node.children;
                    result = false;
                    for (Trie.Child child : childArr) {
                        // The first non-null child returns false at once, so a node with
                        // descendants is kept. An empty or all-null children array lets the check
                        // continue.
                        if (child != null) {
                            return Boolean.valueOf(result);
                        }
                    }
                    // A leaf with no count and no flags can be pruned.
                    if (node.count == 0 && node.flags == 0) {
                        result = true;
                    }
                } else {
                    result = true;
                }
                return Boolean.valueOf(result);
            }
            default:
                // Adds the glyphs for the stored index into the collector passed in, then returns
                // Unit.
                CompactLexicon.MatchCollector matchCollector = (CompactLexicon.MatchCollector) obj;
                ((CompactLexicon) this.target).addKeywordGlyphs(this.index, matchCollector);
                return kotlin.Unit.INSTANCE;
        }
    }
}
