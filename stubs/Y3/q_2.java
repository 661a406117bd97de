package Y3;

/** Stands in for kotlin.jvm.functions.Function3 under its shortened name; extends it so one object serves both. */
public interface q_2<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
