package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class LayoutCopySupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public LayoutCopySupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 both cast captured to IntentDefinition but go to different dialogs. Any
        // other kind expects a Function1 for the layout copy question.
        switch (this.kind) {
            case 0:
                IntentDefinition intentDefinition = (IntentDefinition) this.captured;
                return CommandPaletteDialogKt.intentLambda(intentDefinition);
            case 1:
                IntentDefinition intentDefinition2 = (IntentDefinition) this.captured;
                return IntentEditorDialogKt.definitionLayoutLambda(intentDefinition2);
            default:
                Function1 function1 = (Function1) this.captured;
                return SubkeyEditUiKt$LayoutCopyQuestionDialog$2.callbackLambda(function1);
        }
    }
}
