/*
 * Continuation object for the suspending call b on b_2. It holds the dispatcher, the resumed value
 * in e, and flag bits in g used on resumption.
 */
package q0;

@Q3.e_2(c = "androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher", f = "NestedScrollModifier.kt", l = 206, m = "dispatchPreFling-QWom1Mo")
public final class d_2 extends Q3.c_2 {

    public Object e;

    public final b_2 f;

    public int g;

    public d_2(b_2 dispatcher, Q3.c_2 completion) {
        super(completion);
        this.f = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the resumed value where the re-entered call reads it.
        this.e = result;
        // Mark the call as a resumption of the suspended state machine
        this.g |= Integer.MIN_VALUE;
        // Passes this object back into f.b as its continuation to continue the suspended call.
        return this.f.b(0L, this);
    }
}
