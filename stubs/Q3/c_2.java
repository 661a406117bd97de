// Stand-in for Kotlin's kotlin.coroutines.jvm.internal.ContinuationImpl under its shortened compiled-form name Q3.c_2:
// the continuation of one suspended call, which the compiled-form state machines extend. It is the real class.
package Q3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    @SuppressWarnings("unchecked")
    public c_2(Continuation<?> completion) {
        super((Continuation<Object>) completion);
    }
}
