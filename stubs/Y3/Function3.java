package Y3;

/** Stands in for kotlin.jvm.functions.Function3 under the name Y3.Function3; extends it so one object serves both. */
public interface Function3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
