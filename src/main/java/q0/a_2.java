/*
 * Interface whose four default methods ignore all their arguments and return fixed values. The two
 * suspending ones return a new q_2 built from q_2.b, and the two long-returning ones return
 * g0.c_2.b. An implementer overrides only the calls it needs.
 */
package q0;

import Q0.q_2;

public interface a_2 {
    default Object F(long first, long second, kotlin.coroutines.Continuation<? super q_2> continuation) {
        return new q_2(q_2.b);
    }

    default Object L0(long value, kotlin.coroutines.Continuation<? super q_2> continuation) {
        return new q_2(q_2.b);
    }

    default long N0(long first, long second, int source) {
        // The value read here is never used, and the method returns g0.c_2.b regardless of source
        // and value.
        int unusedValue = g0.c_2.e;
        return g0.c_2.b;
    }

    default long a1(int source, long value) {
        int unusedValue = g0.c_2.e;
        return g0.c_2.b;
    }
}
