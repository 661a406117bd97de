package app.lorritec.keyboard.customization;

import P.c0_2;
import kotlin.Unit;

/** The command palette's text fields: each change is stored in its field's state. */
public final class CommandPaletteDialogKt$CommandPaletteDialog$1$2$2 {
    private CommandPaletteDialogKt$CommandPaletteDialog$1$2$2() {}

    public static Unit queryTextLambda(c0_2<Object> query, String text) {
        query.setValue(text);
        return Unit.INSTANCE;
    }

    public static Unit labelTextLambda(c0_2<Object> label, String text) {
        label.setValue(text);
        return Unit.INSTANCE;
    }
    /** Clears the field held in state. */
    public static Unit stateLambda(c0_2<Object> state) {
        state.setValue("");
        return Unit.INSTANCE;
    }

    /** Clears both fields, the query and the label. */
    public static Unit linkedStatesLambda(c0_2<Object> query, c0_2<Object> label) {
        query.setValue("");
        label.setValue("");
        return Unit.INSTANCE;
    }
}
