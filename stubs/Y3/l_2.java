package Y3;

/** Stands in for kotlin.jvm.functions.Function1 under its shortened name; extends it so one object serves both. */
public interface l_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
