/*
 * Mutable pair of a launcher tip flash item and a count.
 */
package app.lorritec.keyboard;

public final class PendingState {
    public LauncherTipFlash item;
    public int count;
}
