/*
 * Zero-argument callback bound to one IntentDefinition, which it hands to an intent editor helper
 * picked by kind.
 */
package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class IntentDefinitionSupplier implements Function0 {
    public final int kind;
    public final IntentDefinition definition;

    public IntentDefinitionSupplier(int kind, IntentDefinition definition) {
        this.kind = kind;
        this.definition = definition;
    }

    @Override
    public final Object invoke() {
        // The definition is read from the field on each call, so whatever the field holds at
        // invoke time is passed on.
        IntentDefinition intentDefinition = this.definition;
        // Only kind 0 reaches definitionTargetLambda. Every other kind, including unexpected ones,
        // goes to definitionExtrasLambda.
        switch (this.kind) {
            case 0:
                return IntentEditorDialogKt.definitionTargetLambda(intentDefinition);
            default:
                return IntentEditorDialogKt.definitionExtrasLambda(intentDefinition);
        }
    }
}
