package Y3;

/** Stands in for kotlin.jvm.functions.Function0 under the name Y3.Function0; extends it so one object serves both. */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
