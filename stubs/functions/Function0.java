package functions;

/** Stands in for kotlin.jvm.functions.Function0 under the name functions.Function0; extends it so one object serves both. */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
