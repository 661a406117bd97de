// Hands on to two functions that kotlinx-coroutines keeps internal (public on the JVM): ThreadContextKt's
// threadContextElements and ChannelFlowKt's withContextUndispatched. Kotlin callers reach them through n4 and i4.
package n4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineInternals {
    private CoroutineInternals() {}

    public static Object threadContextElements(CoroutineContext context) {
        return kotlinx.coroutines.internal.ThreadContextKt.threadContextElements(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object withContextUndispatched(CoroutineContext context, Object value, Object countOrElement, Object block, Continuation cont) {
        return kotlinx.coroutines.flow.internal.ChannelFlowKt.withContextUndispatched(context, value, countOrElement, (Function2) block, cont);
    }
}
