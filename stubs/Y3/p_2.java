package Y3;

/** Stands in for kotlin.jvm.functions.Function2 under its shortened name; extends it so one object serves both. */
public interface p_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
