// Stand-in for a Jetpack Compose entry kept in a MutableVector sorted by its int key, under its shortened
// compiled-form name D.e_2: a is the key.
package D;

public class e_2 {
    public final int a;

    public e_2(int key) {
        a = key;
    }
}
