/*
 * A Function1 whose mapping depends on kind and target. Kind 0 steps from a trie node to a child
 * by letter, kind 1 looks up paired contractions, and kind 2 reads an Integer from a map. Any
 * other kind passes the argument and the target string to C0.y_2.g.
 */
package app.entity;

import app.lorritec.keyboard.ContractionManager;

import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class ValueMapper implements Function1 {
    public final int kind;
    public final Object target;

    public ValueMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The letter's offset from 'a' is the child index; for example 'c' gives 2.
                return Trie.childAt((Trie.Node) this.target, ((Character) obj).charValue() - 'a');
            case 1:
                return ((ContractionManager) this.target).getPairedContractions((String) obj);
            case 2:
                // Returns null when the key is absent.
                return (Integer) ((Map) this.target).get((String) obj);
            default:
                C0.C_2 receiver = (C0.C_2) obj;
                C0.y_2.g(receiver, (String) this.target);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Builds kind 0 over the node; the trie argument is not kept.
     */
    public ValueMapper(Trie trie, Trie.Node node) {
        this.kind = 0;
        this.target = node;
    }
}
