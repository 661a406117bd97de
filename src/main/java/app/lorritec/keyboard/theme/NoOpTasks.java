/*
 * A static no-argument method whose call has no effect.
 */
package app.lorritec.keyboard.theme;

public final class NoOpTasks {
    public static void noOp() {
    }
}
