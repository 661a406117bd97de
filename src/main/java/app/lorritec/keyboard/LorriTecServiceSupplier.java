/*
 * Deferred supplier for a LorriTecService: kind 0 returns LorriTecService.supplyPrimary, and any
 * other kind returns supplySecondary. Each call is evaluated on every invoke, not cached here.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class LorriTecServiceSupplier implements Function0 {
    public final int kind;
    public final LorriTecService service;

    public LorriTecServiceSupplier(LorriTecService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LorriTecService.supplyPrimary(this.service);
            default:
                return LorriTecService.supplySecondary(this.service);
        }
    }
}
