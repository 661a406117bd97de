package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda class; kind picks which body runs.
public final class CommandPairSupplier implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind sits between the two captures in this constructor. Kinds 0 and 1 need two c0_2 values,
     * and any other kind a Function1 followed by a Command.
     */
    public CommandPairSupplier(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CommandPaletteDialogKt$CommandPaletteDialog$1$2$2.linkedStatesLambda((c0_2) this.first, (c0_2) this.second);
            case 1:
                return CommandPaletteDialogKt.statePairLambda((c0_2) this.first, (c0_2) this.second);
            default:
                return CommandPaletteDialogKt.commandCallbackLambda((Function1) this.first, (CommandRegistry.Command) this.second);
        }
    }
}
