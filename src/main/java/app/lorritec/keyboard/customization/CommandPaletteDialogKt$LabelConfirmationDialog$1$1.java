package app.lorritec.keyboard.customization;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The label confirmation's field: each change is handed on to its onLabelChange. */
public final class CommandPaletteDialogKt$LabelConfirmationDialog$1$1 {
    private CommandPaletteDialogKt$LabelConfirmationDialog$1$1() {}

    public static Unit labelCallbackLambda(Function1<? super String, ?> onLabelChange, String text) {
        onLabelChange.invoke(text);
        return Unit.INSTANCE;
    }
}
