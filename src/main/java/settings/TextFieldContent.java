/*
 * Draws a text field bound to a captured string state. Each call reads the current string and
 * remembers an update callback keyed on the state holder. It passes both on with a label built
 * from the captured text, a hint lambda and a ConditionalButtonLambda over the same state.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class TextFieldContent implements Function3 {
    public final P.c0_2<String> state;
    public final String text;

    public TextFieldContent(P.c0_2<String> mutableState, String str) {
        this.state = mutableState;
        this.text = str;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        C.c_2 scope = (C.c_2) o1;
        Composer composer = (Composer) o2;
        // When the composer is skipping and the flags in the third argument show no change, the
        // whole body is skipped and the state is not read.
        if ((((Number) o3).intValue() & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            P.c0_2<String> mutableState = this.state;
            String str = mutableState.getValue();
            composer.startReplaceableGroup(1193739491);
            boolean changed = composer.changed(mutableState);
            Object remembered = composer.rememberedValue();
            // A new StringStateLambda(state, 1) is made only when the state holder instance
            // changes or nothing is cached, so edits to the string itself reuse the same onChange.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new StringStateLambda(mutableState, 1);
                composer.updateRememberedValue(remembered);
            }
            Function1 onChange = (Function1) remembered;
            composer.endReplaceableGroup();
            N.a3_2.b(str, onChange, androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f), false, false, null, null, X.c_2.b(composer, -258335466, new TextLabelLambda(this.text)), ComposableLambdas2.hintLambda, X.c_2.b(composer, -1790982188, new ConditionalButtonLambda(mutableState)), null, false, null, null, null, true, 0, 0, null, null, null, composer, 918552960, 12582912, 0, 8256632);
        }
        return Unit.INSTANCE;
    }
}
