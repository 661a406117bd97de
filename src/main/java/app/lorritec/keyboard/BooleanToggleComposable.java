/*
 * Draws LauncherUiKt.PracticeBubble with the stored flag. The constructor's int is ignored, and
 * the incoming changed value is only dereferenced (a null throws), with B0.d_2.D(7) passed in its
 * place.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class BooleanToggleComposable implements Function2 {
    public final boolean enabled;

    public BooleanToggleComposable(int i, boolean z) {
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        int changed = B0.d_2.D(7);
        LauncherUiKt.PracticeBubble(this.enabled, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
