package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class LabelFunction implements Function1 {
    public final int kind;
    public final Object captured;

    public LabelFunction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 pass the String with a captured c0_2, to the palette and the editor. Any
        // other kind passes it with a captured Function1.
        switch (this.kind) {
            case 0:
                c0_2 mutableState = (c0_2) this.captured;
                return CommandPaletteDialogKt$CommandPaletteDialog$1$2$2.labelTextLambda(mutableState, (String) obj);
            case 1:
                c0_2 mutableState2 = (c0_2) this.captured;
                return IntentEditorDialogKt$IntentEditorDialog$1$1.labelTextLambda(mutableState2, (String) obj);
            default:
                Function1 function1 = (Function1) this.captured;
                return CommandPaletteDialogKt$LabelConfirmationDialog$1$1.labelCallbackLambda(function1, (String) obj);
        }
    }
}
