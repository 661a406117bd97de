/*
 * Zero-argument callback that casts its capture according to kind and passes it on. Kind 0 needs a
 * c0_2, kind 1 a ShortSwipeMapping, and any other kind a Context for KeyMagnifierView.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;

import android.content.Context;

// Shared lambda class; kind picks which body runs.
public final class MappingContextSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public MappingContextSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // The cast in each branch is the only type check, so a mismatch between kind and capture
        // throws ClassCastException at invoke.
        switch (this.kind) {
            case 0:
                c0_2 mutableState = (c0_2) this.captured;
                return CommandPaletteDialogKt$CommandPaletteDialog$1$2$2.stateLambda(mutableState);
            case 1:
                ShortSwipeMapping shortSwipeMapping = (ShortSwipeMapping) this.captured;
                return CommandPaletteDialogKt.mappingDetailsLambda(shortSwipeMapping);
            default:
                Context context = (Context) this.captured;
                return KeyMagnifierView.contextLambda(context);
        }
    }
}
