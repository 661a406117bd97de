/*
 * Builds, on each invoke, the value its kind selects: results of B0.d_2.q or B.s0_2.S, objects
 * from two factory methods, kotlin.Unit, or a new single-thread executor.
 */
package app.lorritec.keyboard;

import java.util.Set;
import java.util.concurrent.Executors;
import kotlin.jvm.functions.Function0;

/**
 * Factory selected by kind. Kinds 1 and 3 give the same value, as do 7 and 8, and kinds 2 and 6
 * return kotlin.Unit.INSTANCE.
 */
public final class DefaultValueSupplier implements Function0 {
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Read on every call, but only kinds 4, 7 and 8 use it; they pass it to B0.d_2.q with TRUE
        // or null.
        P.e1_2 policy = P.e1_2.b;
        switch (this.kind) {
            case 0:
                return LauncherActivityOnCreate11.createDismissedState();
            case 1:
                return B.s0_2.S(0);
            case 2:
                return kotlin.Unit.INSTANCE;
            case 3:
                return B.s0_2.S(0);
            case 4:
                return B0.d_2.q(Boolean.TRUE, policy);
            case 5:
                return LayoutModifier.create();
            case 6:
                Set<String> set = SettingsActivity.vietlishToggleKeys;
                return kotlin.Unit.INSTANCE;
            case 7:
                return B0.d_2.q(null, policy);
            case 8:
                return B0.d_2.q(null, policy);
            default:
                // Every kind outside 0 to 8, negatives included, lands here, and each call starts
                // a fresh executor with a new WorkerThreadFactory(0).
                return Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
        }
    }
}
