/*
 * Zero-argument callback whose kind decides both how the captured object is cast and which label
 * helper gets it. Kinds 0 and 1 need an IntentDefinition, for the palette and the editor. Any
 * other kind needs a c0_2.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;

// Shared lambda class; kind picks which body runs.
public final class IntentLabelSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public IntentLabelSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // A capture that doesn't match the kind fails with ClassCastException only when this runs.
        // For example, kind 2 with an IntentDefinition fails at the c0_2 cast.
        switch (this.kind) {
            case 0:
                IntentDefinition intentDefinition = (IntentDefinition) this.captured;
                return CommandPaletteDialogKt.intentLabelLambda(intentDefinition);
            case 1:
                IntentDefinition intentDefinition2 = (IntentDefinition) this.captured;
                return IntentEditorDialogKt.definitionLabelLambda(intentDefinition2);
            default:
                c0_2 mutableState = (c0_2) this.captured;
                return IntentEditorDialogKt$IntentEditorDialog$1$1.labelStateLambda(mutableState);
        }
    }
}
