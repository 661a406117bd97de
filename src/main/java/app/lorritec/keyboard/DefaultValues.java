/*
 * Holds one int compile-time constant equal to zero.
 */
package app.lorritec.keyboard;

public final class DefaultValues {

    public static final int ZERO = 0;
}
