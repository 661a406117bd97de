/*
 * Two-argument callback that calls one of two composable functions again, using values captured at
 * construction. Invoke takes a P.i_2 and a boxed Integer from its caller and unboxes the integer.
 * It then passes both after the three captured objects and the two captured ints. Kind 0 calls the
 * intent editor dialog and any other kind calls the theme editor preview.
 */
package app.lorritec.keyboard.customization;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.e_2;

import app.lorritec.keyboard.theme.KeyboardColorScheme;
import app.lorritec.keyboard.theme.ThemeEditorPreviewKt;
import app.lorritec.keyboard.theme.ThemeSpec;

// Shared lambda class for recomposing a dialog or preview; kind picks which one.
public final class IntentEditorPairFunction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Both int fields go through unchanged as the fourth and fifth arguments of whichever target
     * runs. This class never reads their values itself.
     */
    public final int widthArg;
    public final int heightArg;

    /**
     * What the three objects are depends on kind. Kind 0 needs IntentDefinition, Function0 and Function1. Any
     * other kind needs KeyboardColorScheme, e_2 and ThemeSpec.
     */
    public IntentEditorPairFunction(Object first, Object second, Object third, int widthArg, int heightArg, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.widthArg = widthArg;
        this.heightArg = heightArg;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only kind 0 is handled separately. Any other value, negative ones included, takes the
        // preview branch.
        switch (this.kind) {
            case 0: {
                P.i_2 composer = (P.i_2) obj;
                // The second argument must be a non-null Integer, because unboxing null throws
                // NullPointerException.
                int intValue = ((Integer) obj2).intValue();
                int i = this.heightArg;
                return IntentEditorDialogKt.recomposeIntentEditorDialog((IntentDefinition) this.first, (Function0) this.second, (Function1) this.third, this.widthArg, i, composer, intValue);
            }
            default: {
                P.i_2 composer2 = (P.i_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int i2 = this.heightArg;
                // The captured second object and the composer are cast to Modifier and
                // runtime.Composer only here. A mismatched capture therefore fails when invoked,
                // not when constructed.
                return ThemeEditorPreviewKt.restartPreview((KeyboardColorScheme) this.first, (androidx.compose.ui.Modifier) this.second, (ThemeSpec) this.third, this.widthArg, i2, (runtime.Composer) composer2, intValue2);
            }
        }
    }
}
