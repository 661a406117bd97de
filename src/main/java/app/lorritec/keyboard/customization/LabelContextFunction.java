/*
 * One-argument callback with four bodies. Kinds 0 to 2 pass a captured c0_2 and the received
 * String to palette or editor text helpers. Any other kind swaps the roles: the argument must be a
 * Context and the capture a String.
 */
package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.jvm.functions.Function1;

import android.content.Context;

// Shared lambda class; kind picks which body runs.
public final class LabelContextFunction implements Function1 {
    public final int kind;
    public final Object captured;

    public LabelContextFunction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 1 and 2 both go to the intent editor but to different helpers, entryTextLambda and
        // fieldTextLambda.
        switch (this.kind) {
            case 0:
                return CommandPaletteDialogKt$CommandPaletteDialog$1$2$2.queryTextLambda((c0_2) this.captured, (String) obj);
            case 1:
                return IntentEditorDialogKt$IntentEditorDialog$1$1.entryTextLambda((c0_2) this.captured, (String) obj);
            case 2:
                return IntentEditorDialogKt$IntentEditorDialog$1$1.fieldTextLambda((c0_2) this.captured, (String) obj);
            default:
                // In this branch the argument is cast to Context, not String, so calling it with a
                // String throws ClassCastException.
                return CommandPaletteDialogKt$LabelConfirmationDialog$1$1$1$4.contextLambda((Context) obj, (String) this.captured);
        }
    }
}
