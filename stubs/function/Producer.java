package function;

/** Stands in for kotlin.jvm.functions.Function0 under the name function.Producer; the same type as functions.Producer. */
public interface Producer<R> extends functions.Producer<R> {
}
