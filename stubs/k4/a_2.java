package k4;

import kotlinx.coroutines.channels.BufferOverflow;

/** Stands in for kotlinx.coroutines.channels.BufferOverflow under its shortened name: each field is the real constant. */
public final class a_2 {
    private a_2() {}

    public static final BufferOverflow SUSPEND = BufferOverflow.SUSPEND;
    public static final BufferOverflow DROP_OLDEST = BufferOverflow.DROP_OLDEST;
    public static final BufferOverflow DROP_LATEST = BufferOverflow.DROP_LATEST;
}
