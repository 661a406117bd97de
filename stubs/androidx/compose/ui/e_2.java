// Stand-in for Jetpack Compose's Modifier (androidx.compose.ui.Modifier) under its shortened compiled-form name
// androidx.compose.ui.e_2. Modifier extends it, so every modifier serves both names; a_2 is Modifier.Companion,
// whose constant e is the empty modifier; c_2 is Modifier.Node's compiled form, the base of Modifier.Node.
package androidx.compose.ui;

public interface e_2 {

    /** then(other) */
    default e_2 k(e_2 other) {
        return ((Modifier) this).then((Modifier) other);
    }

    /** Modifier.Node: g its kindSet, h aggregateChildKindSet (its own kinds and those after it), j its child. */
    abstract class c_2 {
        public int g;
        public int h;
        public c_2 j;
    }

    /** Modifier.Companion, which implements it. */
    interface a_2 extends e_2 {
        a_2 e = (a_2) Modifier.Companion;
    }
}
