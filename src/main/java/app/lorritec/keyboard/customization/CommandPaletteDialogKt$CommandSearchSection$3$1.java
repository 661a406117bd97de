package app.lorritec.keyboard.customization;

import Y3.l_2;
import kotlin.Unit;

/** The command search field's clear button: the query becomes empty. */
public final class CommandPaletteDialogKt$CommandSearchSection$3$1 {
    private CommandPaletteDialogKt$CommandSearchSection$3$1() {}

    @SuppressWarnings("unchecked")
    public static Unit callbackLambda(l_2 onSearchChange) {
        onSearchChange.invoke("");
        return Unit.INSTANCE;
    }
}
