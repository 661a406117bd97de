package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/** The command search field's clear button: the query becomes empty. */
public final class CommandPaletteDialogKt$CommandSearchSection$3$1 {
    private CommandPaletteDialogKt$CommandSearchSection$3$1() {}

    @SuppressWarnings("unchecked")
    public static Unit callbackLambda(Function1 onSearchChange) {
        onSearchChange.invoke("");
        return Unit.INSTANCE;
    }
}
