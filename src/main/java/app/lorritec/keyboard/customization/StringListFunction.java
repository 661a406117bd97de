package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function1;

import java.util.List;

// Shared lambda class; kind picks which body runs.
public final class StringListFunction implements Function1 {
    public final int kind;

    public StringListFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Nothing is captured. Kind 0 casts the argument to String and every other kind casts it
        // to List.
        switch (this.kind) {
            case 0:
                return IntentEditorDialogKt$IntentEditorDialog$1$1.parseTextLambda((String) obj);
            default:
                return IntentEditorDialogKt.listLambda((List) obj);
        }
    }
}
