/*
 * One-argument callback that pairs a captured c0_2 with the String it receives and forwards both
 * to an editor or palette helper chosen by kind.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class IntentNameFunction implements Function1 {
    public final int kind;
    public final c0_2 captured;

    /**
     * The kind comes after the capture in this constructor's parameter order.
     */
    public IntentNameFunction(c0_2 captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a String or null; any other type throws at the cast. Any kind other
        // than 0 goes to storeTextLambda.
        switch (this.kind) {
            case 0:
                c0_2 mutableState = this.captured;
                return IntentEditorDialogKt$IntentEditorDialog$1$1.nameTextLambda(mutableState, (String) obj);
            default:
                return CommandPaletteDialogKt.storeTextLambda(this.captured, (String) obj);
        }
    }
}
