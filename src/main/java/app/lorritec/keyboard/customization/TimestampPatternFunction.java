/*
 * One-argument callback that passes a captured c0_2 and the String it receives either to the
 * timestamp pattern dialog helper or to the intent editor text helper.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class TimestampPatternFunction implements Function1 {
    public final int kind;
    public final c0_2 captured;

    /**
     * The capture comes before the kind in this constructor, the reverse of most sibling classes.
     */
    public TimestampPatternFunction(c0_2 captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        c0_2 mutableState = this.captured;
        // Kind 0 gives patternTextLambda. Any other kind gives textLambda, each taking the same
        // state and text.
        switch (this.kind) {
            case 0:
                return CommandPaletteDialogKt$TimestampPatternDialog$2$1.patternTextLambda(mutableState, (String) obj);
            default:
                return IntentEditorDialogKt$IntentEditorDialog$1$1.textLambda(mutableState, (String) obj);
        }
    }
}
