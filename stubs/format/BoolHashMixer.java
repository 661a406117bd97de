// Stands in for an R8-outlined string helper of the compiled form, named format.BoolHashMixer by the code:
// join(a, b) is a + b.
package format;

public final class BoolHashMixer {
    private BoolHashMixer() {}

    public static String join(String a, String b) {
        return a.concat(b);
    }
}
