// Stand-in for Compose runtime-saveable's SaverKt under its shortened compiled-form name Y.n_2: a_4 is its AutoSaver,
// which saves a value as it is and restores it as it is.
package Y;

public final class n_2 {
    public static final o_2 a_4 = new o_2((scope, value) -> value, value -> value);

    private n_2() {
    }
}
