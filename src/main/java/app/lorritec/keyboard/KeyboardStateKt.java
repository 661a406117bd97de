/*
 * Returns a P.c0_2 built once from ImeSetupStatus.getImeSetupStatus for the composer's Context,
 * and passes P.G_2.b an ImeCallbackLambda that holds that Context, the lifecycle owner and the
 * state.
 */
package app.lorritec.keyboard;

import P.i_2;

import android.content.Context;

public final class KeyboardStateKt {
    public static final P.c0_2 rememberImeStatus(i_2 composer) {
        composer.f(874504951);
        Context context = (Context) composer.n(x0.E_2.b_4);
        androidx.lifecycle.r_2 lifecycleOwner = (androidx.lifecycle.r_2) composer.n(x0.E_2.d_4);
        composer.f(670379555);
        Object rememberedValue = composer.g();
        // A new state is built only when g returns the i_2.a_2.a marker; otherwise the value g
        // returned is reused.
        if (rememberedValue == i_2.a_2.a) {
            rememberedValue = B0.d_2.q(ImeSetupStatus.getImeSetupStatus(context), P.e1_2.b);
            composer.w(rememberedValue);
        }
        P.c0_2 state = (P.c0_2) rememberedValue;
        composer.C();
        P.G_2.b(context, lifecycleOwner, new ImeCallbackLambda(context, lifecycleOwner, state, 0), composer);
        composer.C();
        return state;
    }
}
