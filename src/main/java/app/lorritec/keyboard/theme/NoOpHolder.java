/*
 * Holds one static no-argument method with an empty body.
 */
package app.lorritec.keyboard.theme;

public final class NoOpHolder {
    public static void noOp() {
    }
}
