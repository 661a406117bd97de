/*
 * Wraps a LauncherUiKt.ActionButton call, with its content callback, modifier and two flag ints,
 * as a Kotlin two-argument function of a composer and an int, so the button can be composed again
 * with the same arguments.
 */
package app.lorritec.keyboard;

import P.i_2;

import androidx.compose.ui.e_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ModifierComposeAdapter implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final Function0 $content;
    public final e_2 $modifier;

    public ModifierComposeAdapter(Function0 function0, e_2 modifier, int i, int i2) {
        this.$content = function0;
        this.$modifier = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((i_2) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(i_2 composer, int i) {
        // $$changed is ORed with 1 and run through B0.d_2.D, while $$default is passed unchanged.
        LauncherUiKt.ActionButton(this.$content, this.$modifier, composer, B0.d_2.D(this.$$changed | 1), this.$$default);
        return kotlin.Unit.INSTANCE;
    }
}
