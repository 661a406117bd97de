/*
 * Keeps one StaticLayoutFactoryImpl, created once when the class initializes and shared by every
 * caller.
 */
package compat2;

public final class LayoutFactoryHolder {
    public static final StaticLayoutFactoryImpl factory = new StaticLayoutFactoryImpl();
}
