package function;

/** Stands in for kotlin.jvm.functions.Function0 under the name function.Producer; extends it so one object serves both. */
public interface Producer<R> extends kotlin.jvm.functions.Function0<R> {
}
