package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.Unit;

/** The intent editor's target menu: picking a type (or dismissing) closes it. */
public final class IntentEditorDialogKt$IntentEditorDialog$1$1$1$4$4$2 {
    private IntentEditorDialogKt$IntentEditorDialog$1$1$1$4$4$2() {}

    public static Unit stateLambda(c0_2<Object> menuOpen) {
        menuOpen.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
