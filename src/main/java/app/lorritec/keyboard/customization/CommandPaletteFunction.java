package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class CommandPaletteFunction implements Function1 {
    public final int kind;
    public final Object captured;

    public CommandPaletteFunction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 needs a c0_2 in captured and any other kind a Function1. The cast happens only at
        // invoke, so a wrong type fails late.
        switch (this.kind) {
            case 0:
                c0_2 mutableState = (c0_2) this.captured;
                return IntentEditorDialogKt$IntentEditorDialog$1$1.valueTextLambda(mutableState, (String) obj);
            default:
                Function1 function1 = (Function1) this.captured;
                return CommandPaletteDialogKt.forwardTextLambda(function1, (String) obj);
        }
    }
}
