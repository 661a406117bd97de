/*
 * Supplies a diagnostic label from the service, chosen by kind. Kind 0 gives the current state
 * label, kind 1 the tile state label, and any other kind a message about an expired deferred show.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceStateSupplier implements Function0 {
    public final int kind;
    public final LorriTecService service;

    public ServiceStateSupplier(LorriTecService lorriTecService, int i) {
        this.kind = i;
        this.service = lorriTecService;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LorriTecService.currentStateLabel(this.service);
            case 1:
                return LorriTecService.tileStateLabel(this.service);
            default:
                // The attempt count is read when the label is built, not when the supplier is
                // made.
                return strings.Concat.of("deferred show expired after ", this.service._tileShowAttempts, " attempts, never shown");
        }
    }
}
