/*
 * Forwards each buffer transform hint change from an attached surface control to
 * SceneOverlay.onHintChanged, along with the overlay fixed at construction.
 */
package app.lorritec.keyboard.theme;

import android.view.AttachedSurfaceControl;

public final class BufferTransformListener implements AttachedSurfaceControl.OnBufferTransformHintChangedListener {
    public final SceneOverlay overlay;

    public BufferTransformListener(SceneOverlay sceneOverlay) {
        this.overlay = sceneOverlay;
    }

    @Override
    public final void onBufferTransformHintChanged(int i) {
        SceneOverlay.onHintChanged(this.overlay, i);
    }
}
