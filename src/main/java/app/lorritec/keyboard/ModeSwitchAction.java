/*
 * Acts only for the input session it was created for: when host.sessionId still equals expectedId
 * and the session is active, VNI_MODE first sets the live Telex mode to "vni", and then
 * callback.release(mode) runs for any mode. A stale or inactive session makes the call a no-op
 * that returns Unit.
 */
package app.lorritec.keyboard;

import app.detect.Feature;
import app.detect.FeatureTracker;
import kotlin.jvm.functions.Function0;

public final class ModeSwitchAction implements Function0 {
    public final long expectedId;
    public final InputSession host;
    public final Feature mode;
    public final FeatureTracker callback;

    public ModeSwitchAction(long expectedId, InputSession host, FeatureTracker callback, Feature mode) {
        this.expectedId = expectedId;
        this.host = host;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        long expectedId = this.expectedId;
        InputSession host = this.host;
        Feature mode = this.mode;
        FeatureTracker callback = this.callback;
        if (expectedId == host.sessionId && host.isSessionActive()) {
            if (mode == Feature.VNI_MODE) {
                host.settings.setVietlishLiveTelexMode("vni");
            }

            callback.release(mode);
        }

        return kotlin.Unit.INSTANCE;
    }
}
