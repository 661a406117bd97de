/*
 * Zero-argument callback that sends its capture to an intent editor helper. Kind 0 expects a c0_2
 * and any other kind an IntentDefinition.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class IntentSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public IntentSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // The capture's type is checked only at invoke, so a kind that doesn't match what was
        // captured fails here.
        switch (this.kind) {
            case 0:
                return IntentEditorDialogKt$IntentEditorDialog$1$1.stateLambda((c0_2) this.captured);
            default:
                IntentDefinition intentDefinition = (IntentDefinition) this.captured;
                return IntentEditorDialogKt.definitionSaveLambda(intentDefinition);
        }
    }
}
