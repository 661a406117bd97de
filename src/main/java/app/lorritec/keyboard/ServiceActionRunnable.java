/*
 * Runnable that applies the service's deferred state when action is 0 and clears it for every
 * other action value.
 */
package app.lorritec.keyboard;

/** Runs one of two deferred service actions, chosen by {@link #action}. */
public final class ServiceActionRunnable implements Runnable {
    public final int action;
    public final LorriTecService service;

    public ServiceActionRunnable(final LorriTecService service, final int action) {
        this.action = action;
        this.service = service;
    }

    public @Override void run() {
        // Case 0 returns, so the clear call after the switch runs only for other values.
        switch (this.action) {
            case 0:
                LorriTecService.applyDeferredState(service);
                return;
        }
        LorriTecService.clearDeferredState(service);
    }
}
