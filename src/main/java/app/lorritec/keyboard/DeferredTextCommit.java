/*
 * Replays CalibrationComponents.LabelChip with the stored text, offset and label whenever invoked
 * with a composer. B0.d_2.D always receives 1, whatever flags were given to the constructor.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class DeferredTextCommit implements Function2 {
    public final String text;
    public final long offset;
    public final String label;

    public DeferredTextCommit(String text, long offset, String label, int flags) {
        this.text = text;
        this.offset = offset;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        i_2 composer1 = (i_2) composer;
        ((Integer) changed).getClass();
        int changedFlags = B0.d_2.D(1);
        CalibrationComponents.LabelChip(this.text, this.offset, this.label, composer1, changedFlags);
        return kotlin.Unit.INSTANCE;
    }

}
