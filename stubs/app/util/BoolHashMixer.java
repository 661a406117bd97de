// Stands in for an R8-outlined string helper of the compiled form, named app.util.BoolHashMixer by the code:
// combine(a, b) is a + b.
package app.util;

public final class BoolHashMixer {
    private BoolHashMixer() {}

    public static String combine(String a, String b) {
        return a.concat(b);
    }
}
