/*
 * Mutable pinned flag and long timestamp, with no synchronization.
 */
package app.lorritec.keyboard;

public final class TimedFlag {
    public boolean pinned;
    public long timestamp;
}
