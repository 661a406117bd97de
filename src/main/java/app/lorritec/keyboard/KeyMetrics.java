/*
 * Mutable holder for a key's width and the gap between keys, with their starting values.
 */
package app.lorritec.keyboard;

public final class KeyMetrics {
    public float keyWidth = 136;
    public float keyGap = 8;
}
