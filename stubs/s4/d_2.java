// Stand-in for the reorderable library's ItemPosition (org.burnoutcrew.reorderable.ItemPosition) under its shortened
// compiled-form name s4.d_2: a is the item's index, b its key; the real-name ItemPosition extends it.
package s4;

public class d_2 {
    public final int a;
    public final Object b;

    public d_2(int index, Object key) {
        this.a = index;
        this.b = key;
    }
}
