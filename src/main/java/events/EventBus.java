package events;

import A.k_2;

import l4.s_2;

/**
 * Event stream with a non-suspending emit path and a suspending one.
 */
public interface EventBus {
    boolean tryEmit(k_2 event);

    Object emit(k_2 event, Q3.c_2 continuation);

    s_2 getEvents();
}
