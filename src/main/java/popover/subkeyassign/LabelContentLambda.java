/*
 * Supplies four composable label bodies behind one Function2, each taking a composer and a
 * changed-flag value.
 */
package popover.subkeyassign;

import N.I5;
import N.k0_2;

import app.lorritec.keyboard.theme.LorriTecType;

import keylist.KeyListState;

import settings.AppearanceOption;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

/**
 * Variant picks the body, and argument must match it: 0 a kotlin.jvm.functions.Function0, 1 an AppearanceOption, 2 a
 * KeyListState, otherwise a String. A mismatch throws ClassCastException.
 */
public final class LabelContentLambda implements Function2 {
    public final int variant;
    public final Object argument;

    public LabelContentLambda(int variant, Object argument) {
        this.variant = variant;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.variant) {
            case 0: {
                P.i_2 composer = (P.i_2) composerArg;
                // Only composer.e() runs when changed masked with 11 equals 2 and composer.y() is
                // true. For example 6 & 11 = 2 can take that path, while 3 & 11 = 3 goes on to the
                // call.
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    // Passes the captured Function0 to k0_2.d, along with the buttonContent
                    // singleton from ComposableSingletons$SubkeyEditScreensKt.
                    k0_2.d((Function0) this.argument, null, false, null, null, null, null, ComposableSingletons$SubkeyEditScreensKt.buttonContent, composer, 805306368, 510);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                P.i_2 composer = (P.i_2) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    // The text comes from B0.d_2.B with the option's labelRes, and the style
                    // argument is the label style from LorriTecType.
                    I5.b(B0.d_2.B(composer, ((AppearanceOption) this.argument).labelRes), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                            LorriTecType.INSTANCE.getLabel(), composer, 0, 3120, 55294);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                P.i_2 composer = (P.i_2) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    // The count passed to B0.d_2.A is the current number of items in the key list
                    // state, read on each call.
                    I5.b(B0.d_2.A(2131822022, new Object[]{((KeyListState) this.argument).items.size()}, composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                P.i_2 composer = (P.i_2) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    // Same guard as above; the captured string is the only format argument passed
                    // with the constant.
                    I5.b(B0.d_2.A(2131822469, new Object[]{(String) this.argument}, composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 2, false, 1, 0, null, composer, 0, 3120, 120830);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
