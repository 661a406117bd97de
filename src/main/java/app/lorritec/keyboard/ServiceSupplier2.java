/*
 * Zero-argument function whose kind code selects which LorriTecService static supplier receives
 * the stored service: 0 supplyPrimary, 1 supplySecondary, any other value supplyDefault; invoke
 * returns that supplier's result.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier2 implements Function0 {
    public final int kind;
    public final LorriTecService service;

    public ServiceSupplier2(LorriTecService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> LorriTecService.supplyPrimary(service);
            case 1 -> LorriTecService.supplySecondary(service);
            default -> LorriTecService.supplyDefault(service);
        };
    }
}
