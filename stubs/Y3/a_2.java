package Y3;

/** Stands in for kotlin.jvm.functions.Function0 under its shortened name; extends it so one object serves both. */
public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
