/*
 * Function0 that returns one of five lazily initialised values from the service, chosen by a fixed
 * selector. Each call goes straight to the matching static LorriTecService method with the
 * captured service.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceValueGetter implements Function0 {
    public final int selector;
    public final LorriTecService service;

    public ServiceValueGetter(LorriTecService lorriTecService, int selector) {
        this.selector = selector;
        this.service = lorriTecService;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 3 map one-to-one to the first four initialisers. Every other value, such
        // as 4, 7 or -1, falls to lazyInitFifth.
        switch (this.selector) {
            case 0:
                return LorriTecService.lazyInitFirst(this.service);
            case 1:
                return LorriTecService.lazyInitSecond(this.service);
            case 2:
                return LorriTecService.lazyInitThird(this.service);
            case 3:
                return LorriTecService.lazyInitFourth(this.service);
            default:
                return LorriTecService.lazyInitFifth(this.service);
        }
    }
}
