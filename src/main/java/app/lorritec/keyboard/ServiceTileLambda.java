/*
 * Supplies one of two service labels: kind 0 gives the show-state label, and any other kind gives
 * the hide-state label.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceTileLambda implements Function0 {
    public final int kind;
    public final LorriTecService service;

    public ServiceTileLambda(LorriTecService lorriTecService, int i) {
        this.kind = i;
        this.service = lorriTecService;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LorriTecService.showStateLabel(this.service);
            default:
                return LorriTecService.hideStateLabel(this.service);
        }
    }
}
