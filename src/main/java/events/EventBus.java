/*
 * Event sink with non-suspending tryEmit, suspending emit, and event stream.
 */
package events;

import A.k_2;

import l4.s_2;

public interface EventBus {
    boolean tryEmit(k_2 event);

    Object emit(k_2 event, kotlin.coroutines.jvm.internal.ContinuationImpl continuation);

    s_2 getEvents();
}
