/*
 * Flow that, when collected, runs the source held in e with the given collector wrapped in an
 * l4.o_2. It hands the coroutine-suspended marker straight back so the caller can resume later,
 * and returns Unit once collection finishes without suspending.
 */
package R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the wrapped source through a wrapper around the given collector.
 */
public final class c_2 implements Flow {
    public Object e;

    public c_2(Object source) {
        e = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        l4.o_2 adapter = new l4.o_2<>(collector);
        Object result = ((Flow) e).collect(adapter, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public c_2() {}
}
