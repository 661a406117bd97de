/*
 * Zero-argument callback that sends its single captured object to a command palette helper, chosen
 * by a kind fixed at construction. The captured object must match the kind: 0 needs a Function1, 1
 * a c0_2, 2 a Command, and any other kind a String.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class CommandPaletteSupplier implements Function0 {
    public final int kind;
    public final Object captured;

    public CommandPaletteSupplier(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        // The cast happens only inside invoke, so a capture of the wrong type throws
        // ClassCastException here and not in the constructor.
        switch (this.kind) {
            case 0:
                return CommandPaletteDialogKt$CommandSearchSection$3$1.callbackLambda((Function1) this.captured);
            case 1:
                return CommandPaletteDialogKt.stateLambda((c0_2) this.captured);
            case 2:
                return CommandPaletteDialogKt.commandLambda((CommandRegistry.Command) this.captured);
            default:
                return CommandPaletteDialogKt.textLambda((String) this.captured);
        }
    }
}
