/*
 * Returns a status string about the service chosen by index. Codes 0 and 1 delegate to
 * LorriTecService's static message methods. Any other value builds a retry line from the tile-show
 * attempt count, the input-started flag and the current editor reference.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ServiceStateSupplier2 implements Function0 {
    public final int index;
    public final LorriTecService service;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return LorriTecService.statusMessage(this.service);
            }
            case 1: {
                return LorriTecService.inputStatusMessage(this.service);
            }
            default: {
                LorriTecService lorriTecService = this.service;
                // String.valueOf turns a null editor reference into the text "null" instead of
                // throwing.
                return "retry #" + lorriTecService._tileShowAttempts + ": requestShowSelf sent (started=" + lorriTecService.getCurrentInputStarted() + " editor=" + String.valueOf(lorriTecService.currentEditorRef()) + ")";
            }
        }
    }

    public ServiceStateSupplier2(LorriTecService lorriTecService, int i) {
        this.index = i;
        this.service = lorriTecService;
    }
}
