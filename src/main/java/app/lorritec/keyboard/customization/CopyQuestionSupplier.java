package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class CopyQuestionSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public CopyQuestionSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // Four bodies share this class. Kind 0 takes a c0_2, 1 a Function1 for the copy question
        // dialog, 2 a ShortSwipeMapping, and anything else an IntentDefinition.
        switch (this.kind) {
            case 0:
                c0_2 mutableState = (c0_2) this.captured;
                return IntentEditorDialogKt$IntentEditorDialog$1$1$1$4$4$2.stateLambda(mutableState);
            case 1:
                Function1 function1 = (Function1) this.captured;
                return SubkeyEditUiKt$LayoutCopyQuestionDialog$1.callbackLambda(function1);
            case 2:
                ShortSwipeMapping shortSwipeMapping = (ShortSwipeMapping) this.captured;
                return CommandPaletteDialogKt.mappingLambda(shortSwipeMapping);
            default:
                IntentDefinition intentDefinition = (IntentDefinition) this.captured;
                return IntentEditorDialogKt.definitionQuestionLambda(intentDefinition);
        }
    }
}
