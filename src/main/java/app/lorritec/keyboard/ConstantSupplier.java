/*
 * Produces a value chosen by kind on each invoke. Kinds 0 and 1 pass an empty set to B0.d_2.q,
 * kinds 2 and 3 pass TRUE and FALSE, kind 4 builds a Handler, kind 5 returns the string
 * "android.widget.Button", and any other kind passes null. Every B0.d_2.q call also receives
 * P.e1_2.b.
 */
package app.lorritec.keyboard;

import kotlin.collections.SetsKt;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class ConstantSupplier implements Function0 {
    public final int kind;

    public ConstantSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        java.util.Set emptyValue = SetsKt.emptySet();
        P.e1_2 policy = P.e1_2.b;
        switch (this.kind) {
            case 0:
                return B0.d_2.q(emptyValue, policy);
            case 1:
                return B0.d_2.q(emptyValue, policy);
            case 2:
                return B0.d_2.q(Boolean.TRUE, policy);
            case 3:
                return B0.d_2.q(Boolean.FALSE, policy);
            case 4:
                // A new Handler is created on each call, bound to the main looper, so work posted
                // to it runs on the main thread.
                return new Handler(Looper.getMainLooper());
            case 5: {
                List<KeyNode> keys = KeyAccessibility.KEYS;
                return "android.widget.Button";
            }
            default:
                return B0.d_2.q(null, policy);
        }
    }

}
