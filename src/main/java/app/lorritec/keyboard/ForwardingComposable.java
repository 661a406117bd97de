/*
 * Re-issues a GestureLabKt.ZoneChip call with the ten values captured at construction, takes the
 * Composer from the first invoke argument, and returns Unit. The second argument is only unboxed,
 * so its value never affects the call. changedBits is passed with its lowest bit set through
 * B0.d_2.D, and defaultBits is passed unchanged.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ForwardingComposable implements Function2 {

    public final KeyCode      state;
    public final String      text;
    public final boolean                 enabled;
    public final boolean                 readOnly;
    public final Function0        onAction;
    public final androidx.compose.ui.e_2            modifier;
    public final int                         flags;
    public final boolean                 singleLine;
    public final int                         changedBits;
    public final int                         defaultBits;

    public ForwardingComposable(
            KeyCode      state,
            String      text,
            boolean                 enabled,
            boolean                 readOnly,
            Function0        onAction,
            androidx.compose.ui.e_2            modifier,
            int                         flags,
            boolean                 singleLine,
            int                         changedBits,
            int                         defaultBits) {
        this.state       = state;
        this.text        = text;
        this.enabled     = enabled;
        this.readOnly    = readOnly;
        this.onAction    = onAction;
        this.modifier    = modifier;
        this.flags       = flags;
        this.singleLine  = singleLine;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int bits = B0.d_2.D(
                changedBits | 1);
        GestureLabKt.ZoneChip(
                state, text, enabled, readOnly,
                onAction, modifier, flags, singleLine,
                composer, bits, defaultBits);
        return kotlin.Unit.INSTANCE;
    }
}
