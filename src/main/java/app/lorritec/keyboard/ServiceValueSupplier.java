/*
 * Supplies one of three LorriTecService values on demand, chosen by index: 0 gives the primary
 * value, 1 the secondary and anything else the fallback.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceValueSupplier implements Function0 {
    public final LorriTecService service;
    public final int index;

    public ServiceValueSupplier(LorriTecService service, int index) {
        this.index = index;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            default: {
                return LorriTecService.lazyFallbackValue(this.service);
            }
            case 1: {
                return LorriTecService.lazySecondaryValue(this.service);
            }
            // Case 0 has no body, so it leaves the switch and reaches the primary return below. An
            // index of 7 would take the default instead.
            case 0: 
        }
        return LorriTecService.lazyPrimaryValue(this.service);
    }
}
