/*
 * A two-argument function object that keeps four ints and, when invoked with a composer, passes
 * them in order to DiffDialogComponents.CountSummary together with a flag from B0.d_2.D(1).
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class KeyboardSetupContent implements Function2 {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final int fourthValue;

    /**
     * The changed argument is not stored, so only the four values reach CountSummary.
     */
    public KeyboardSetupContent(int firstValue, int secondValue, int thirdValue, int fourthValue, int changed) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        int changed = B0.d_2.D(1);
        int i = thirdValue;
        int i2 = fourthValue;
        DiffDialogComponents.CountSummary(firstValue, secondValue, i, i2, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
