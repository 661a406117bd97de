/*
 * Plain mutable holder for two ints, both starting at zero.
 */
package app.lorritec.keyboard;

public final class IntPair {
    public int first;
    public int second;
}
