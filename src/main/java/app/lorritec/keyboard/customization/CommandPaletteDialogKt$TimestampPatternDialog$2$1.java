package app.lorritec.keyboard.customization;

import P.c0_2;
import kotlin.Unit;

/** The timestamp pattern field's change: the typed pattern is stored in its state. */
public final class CommandPaletteDialogKt$TimestampPatternDialog$2$1 {
    private CommandPaletteDialogKt$TimestampPatternDialog$2$1() {}

    public static Unit patternTextLambda(c0_2<Object> pattern, String text) {
        pattern.setValue(text);
        return Unit.INSTANCE;
    }
}
