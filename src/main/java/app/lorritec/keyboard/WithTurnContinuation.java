/*
 * Carries the saved state of the suspending DictionaryLoadGate.withTurn across its suspensions:
 * the gate, name, block and Mutex it was working with, the last resumed result and a state word.
 * Each resume stores the incoming result and re-enters withTurn with this object as its
 * continuation.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.sync.Mutex;

/** Continuation state of {@link DictionaryLoadGate#withTurn}. */
@DebugMetadata(c = "app.lorritec.keyboard.DictionaryLoadGate", f = "DictionaryLoadGate.kt", l = {60, 86}, m = "withTurn")
public final class WithTurnContinuation<T> extends ContinuationImpl {
    public DictionaryLoadGate gate;
    public String name;
    public Function0 block;
    public Mutex turnLock;
    public Object result;
    public int stateBits;
    public final DictionaryLoadGate this$0;

    public WithTurnContinuation(final DictionaryLoadGate owner, final ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resumption, following the Kotlin coroutine
        // convention for the state word.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.withTurn(null, null, this);
    }
}
