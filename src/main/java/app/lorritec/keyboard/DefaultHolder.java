/*
 * Stateless singleton with no members; INSTANCE is its one shared object, created when the class
 * loads.
 */
package app.lorritec.keyboard;

public final class DefaultHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
