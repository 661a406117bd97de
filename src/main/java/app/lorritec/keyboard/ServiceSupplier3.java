/*
 * Two-way supplier on LorriTecService whose mode selects what it returns.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier3 implements Function0 {
    public final int mode;

    public final LorriTecService service;

    public ServiceSupplier3(LorriTecService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Mode 0 returns the result of createLazyValue for the held service.
            case 0: return LorriTecService.createLazyValue(service);
            // Any other mode takes a number from the brain client's requestCounter with
            // getAndIncrement, which returns the value before the increment.
            default: return service.brainClient().requestCounter.getAndIncrement();
        }
    }
}
