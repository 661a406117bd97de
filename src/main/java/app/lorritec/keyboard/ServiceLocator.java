/*
 * Each instance creates its own kotlin.Lazy in the constructor, from C3.b_2.x over a
 * ConstantSupplier(4).
 */
package app.lorritec.keyboard;

public final class ServiceLocator {

    // Lazily created instance.
    public final kotlin.Lazy lazyInstance;

    public ServiceLocator() {
        this.lazyInstance = C3.b_2.x(new ConstantSupplier(4));
    }
}
