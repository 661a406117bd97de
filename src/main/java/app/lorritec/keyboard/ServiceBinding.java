/*
 * Holds the locator and callback given at construction, and implements m2.r_2.a_2 without adding
 * any method here.
 */
package app.lorritec.keyboard;

public final class ServiceBinding implements m2.r_2.a_2 {

    public final ServiceLocator    service;
    public final BindingCallback callback;

    public ServiceBinding(
            ServiceLocator    service,
            BindingCallback callback) {
        this.service  = service;
        this.callback = callback;
    }
}
