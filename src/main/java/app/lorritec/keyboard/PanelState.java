/*
 * Plain mutable holder of five panel fields, with Java's default false and 0 values and no
 * behaviour.
 */
package app.lorritec.keyboard;

public final class PanelState {
    public boolean expanded;
    public int index;
    public boolean pinned;
    public boolean locked;
    public int count;
}
