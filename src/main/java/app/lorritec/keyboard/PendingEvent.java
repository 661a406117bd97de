/*
 * Holds one key event and a consumed flag; clear() resets them to null and false.
 */
package app.lorritec.keyboard;

public final class PendingEvent<P> {
    public KeyValue.Event event;
    public boolean consumed;

    public final void clear() {
        this.event = null;
        this.consumed = false;
    }
}
