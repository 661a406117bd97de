/*
 * Zero-argument callback bound to one IntentDefinition that passes it either to definitionLambda
 * or to definitionCopyLambda.
 */
package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class IntentEditorSupplier implements Function0 {
    public final int kind;
    public final IntentDefinition definition;

    public IntentEditorSupplier(int kind, IntentDefinition definition) {
        this.kind = kind;
        this.definition = definition;
    }

    @Override
    public final Object invoke() {
        IntentDefinition intentDefinition = this.definition;
        // Kind 0 gives definitionLambda. Any other kind gives definitionCopyLambda, so an
        // out-of-range kind acts like the copy case and raises no error.
        switch (this.kind) {
            case 0:
                return IntentEditorDialogKt.definitionLambda(intentDefinition);
            default:
                return IntentEditorDialogKt.definitionCopyLambda(intentDefinition);
        }
    }
}
