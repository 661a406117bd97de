package n4;

/** Stands in for kotlinx.coroutines.internal.ContextScope under its shortened name: a scope over the context e. */
public class f_2 implements kotlinx.coroutines.CoroutineScope {
    public final kotlin.coroutines.CoroutineContext e;

    public f_2(kotlin.coroutines.CoroutineContext context) {
        this.e = context;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return e;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + e + ')';
    }
}
