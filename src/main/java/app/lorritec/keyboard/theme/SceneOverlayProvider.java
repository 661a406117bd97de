/*
 * A no-argument function that returns whatever SceneOverlay.mainHandler() gives, on each call.
 */
package app.lorritec.keyboard.theme;

import kotlin.jvm.functions.Function0;

public final class SceneOverlayProvider implements Function0 {
    public SceneOverlayProvider() {
    }

    @Override
    public final Object invoke() {
        return SceneOverlay.mainHandler();
    }
}
