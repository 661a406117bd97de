/*
 * Function0 whose mode is chosen only by constructor argument order. (service, visible) sets kind
 * 0, which returns LorriTecService.retryTileShow(service, visible). (visible, service) sets kind
 * 1, which returns a status string; for example, "retry loop stopped (visible=true pending=false)"
 * when _tileShow.pending is null.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class RetryLoopLogger implements Function0 {

    public final int kind;
    public final LorriTecService service;
    public final boolean visible;

    public RetryLoopLogger(boolean visible,
            LorriTecService service) {
        this.kind = 1;
        this.visible = visible;
        this.service = service;
    }

    public RetryLoopLogger(
            LorriTecService service, boolean visible) {
        this.kind = 0;
        this.service = service;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LorriTecService.retryTileShow(
                        this.service, this.visible);
            default:
                boolean z =
                        this.service._tileShow
                                .pending != null;
                return "retry loop stopped (visible=" +
                        this.visible + " pending=" + z +
                        ")";
        }
    }
}
