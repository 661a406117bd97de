package l4;

import kotlin.coroutines.Continuation;

/**
 * Stands in for kotlinx.coroutines.flow.SharedFlowImpl under its shortened name: the SharedFlowImpl stand-in made by
 * MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow); q is tryEmit and e is emit.
 */
public class s_2<T> extends SharedFlowImpl<T> {
    public s_2(int replay, int extraBufferCapacity, kotlinx.coroutines.channels.BufferOverflow onBufferOverflow) {
        super(replay, extraBufferCapacity, onBufferOverflow);
    }

    public boolean q(T value) {
        return tryEmit(value);
    }

    public Object e(T value, Continuation<? super kotlin.Unit> continuation) {
        return emit(value, continuation);
    }
}
