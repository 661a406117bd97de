/*
 * Zero-argument callback that passes either a captured Window to the command palette helper or a
 * captured RequestState to DynamicTemplate, depending on kind.
 */
package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;

import android.view.Window;

import app.lorritec.keyboard.RequestState;

// Shared lambda class; kind picks which body runs.
public final class WindowSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public WindowSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 expects a Window. Every other kind casts the capture to RequestState, and
        // the wrong type fails at invoke.
        switch (this.kind) {
            case 0:
                Window window = (Window) this.captured;
                return CommandPaletteDialogKt.windowLambda(window);
            default:
                RequestState requestState = (RequestState) this.captured;
                return DynamicTemplate.requestStateLambda(requestState);
        }
    }
}
