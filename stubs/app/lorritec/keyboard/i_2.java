// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under the shortened name that the compiled-form
// coroutine bodies of app.lorritec.keyboard extend (i_2). It hands on to the real coroutine machinery
// (ContinuationImpl): launch and startCoroutine call the body's create and then its invokeSuspend. Not the real
// SuspendLambda itself, whose Function<Object> clashes in javac with the raw Function2 the bodies implement.
package app.lorritec.keyboard;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class i_2 extends ContinuationImpl {
    private final int arity;

    public i_2(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
