package events;

import A.k_2;

import kotlinx.coroutines.channels.BufferOverflow;

import l4.s_2;

public final class EventBusImpl implements EventBus {
    public final s_2 events;

    public EventBusImpl() {
        // No replay, 16 buffered events; the oldest is dropped when the buffer is full.
        this.events = new s_2<>(0, 16, BufferOverflow.DROP_OLDEST);
    }

    @Override
    public final boolean tryEmit(k_2 event) {
        return events.q(event);
    }

    @Override
    public final Object emit(k_2 event, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        Object emitted = events.e(event, continuation);
        // COROUTINE_SUSPENDED passes through unchanged so the caller suspends; any other result is
        // replaced by kotlin.Unit.INSTANCE.
        return emitted == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? emitted : kotlin.Unit.INSTANCE;
    }

    @Override
    public final s_2 getEvents() {
        return events;
    }
}
