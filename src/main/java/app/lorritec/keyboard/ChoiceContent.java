/*
 * Compose content lambda whose behaviour depends on kind. Kind 0 runs the stored composable with
 * no skip check. Kind 1 runs the same call but may skip. Any other kind reads a Boolean state and
 * shows one of two string resources as text. Each branch returns Unit.
 */
package app.lorritec.keyboard;

import runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.animation.AnimatedVisibilityScope;

public final class ChoiceContent implements Function3 {
    public final int kind;
    public final Object content;

    public ChoiceContent(int i, Object obj) {
        kind = i;
        content = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument is the Compose changed-flags integer. In kinds 1 and up, a masked
        // value of 16 while the composer is skipping means the group can be skipped. Kind 0
        // unboxes the flags but never tests them.
        switch (kind) {
            case 0:
                AnimatedVisibilityScope visibilityScope = (AnimatedVisibilityScope) obj;
                Composer composer = (Composer) obj2;
                ((Number) obj3).intValue();
                Integer num = 0;
                ((lambdas.ComposableFunction) content).invoke(composer, num);
                break;
            case 1:
                BoxScope boxScope = (BoxScope) obj;
                Composer composer2 = (Composer) obj2;
                if ((((Number) obj3).intValue() & 0x51) != 16 || !composer2.getSkipping()) {
                    Integer num2 = 0;
                    Object obj4 = this.content;
                    ((lambdas.ComposableFunction) obj4).invoke(composer2, num2);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                RowScope rowScope = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                if ((((Number) obj3).intValue() & 0x51) == 16 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    MutableState state = (MutableState) content;
                    // The text follows the current state: true picks the first resource id and
                    // false picks the second. Reading the state here lets Compose recompose when
                    // it changes.
                    int intValue = (((Boolean) state.getValue()).booleanValue() ? 2131822223 : 2131822222);
                    app.drag.Text.render(resources.ComposerUtil.getString2(composer3, intValue), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
