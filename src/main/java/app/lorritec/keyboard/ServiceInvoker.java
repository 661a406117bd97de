/*
 * A zero-argument function that captures a service and a flag. When invoked, it passes both to the
 * static LorriTecService.applyEnabled and returns that result, so the call is deferred until then.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceInvoker implements Function0 {

    public final LorriTecService service;
    public final boolean enabled;

    public ServiceInvoker(LorriTecService service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LorriTecService service = this.service;
        boolean enabled = this.enabled;
        return LorriTecService.applyEnabled(service, enabled);
    }
}
