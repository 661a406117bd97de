/*
 * Provides two composable bodies behind one Function3, picked by variant. value holds a String for
 * variant 0 and an ArrayList for any other variant.
 */
package popover.subkeyassign;

import N.I5;

import app.lorritec.keyboard.DiffDialogComponents;

import java.io.Serializable;
import java.util.ArrayList;
import kotlin.jvm.functions.Function3;

public final class ListLambda implements Function3 {
    public final int variant;
    public final Serializable value;

    public ListLambda(Serializable serializable, int variant) {
        this.variant = variant;
        this.value = serializable;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changed) {
        switch (this.variant) {
            case 0: {
                P.i_2 composer = (P.i_2) composerArg;
                // Calls only composer.e() when changed & 81 equals 16 and composer.y() holds; 18 &
                // 81 = 16 can match, while 17 & 81 = 17 never does.
                if ((((Number) changed).intValue() & 81) == 16 && composer.y()) {
                    composer.e();
                } else {
                    I5.b((String) this.value, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                            131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                P.i_2 composer = (P.i_2) composerArg;
                if ((((Number) changed).intValue() & 81) == 16 && composer.y()) {
                    composer.e();
                } else {
                    // Only the list's size reaches the text, as the one format argument.
                    DiffDialogComponents.BodyLine(B0.d_2.A(2131822235, new Object[]{((ArrayList) this.value).size()}, composer), composer, 0);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
